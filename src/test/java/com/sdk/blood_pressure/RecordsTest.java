/*
 * Checks the Cardiac_Dx records through DbOpenHelper and the three screens that show them. History
 * draws bubble graphs over a chosen period, List_activit shows a newest-first list with a
 * delete-or-view dialog, and ImageActivity shows a JPEG or plays a video. Rows are written with
 * insertColumn(date, pulse, arrhythmia, tachycardia, bradycardia, state, precise) and read back by
 * column index: 0 is the time, 1 the pulse, 2 to 4 the three conditions as 0 or 1, 5 the state and
 * 6 the precise flag. getAllColumns returns the oldest row first and getAllColumns_D the newest
 * first.
 */
package com.sdk.blood_pressure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.handstudio.android.hzgrapherlib.vo.bubblegraph.BubbleGraphVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The records in Cardiac_Dx, their graphs, list and captures. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The folder every capture is written to and looked up in, shared by the list, ImageActivity
     * and the capture helper below.
     */
    private final File captures =
            new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Heart diagnosis");

    private DbOpenHelper db() {
        // A new helper on each call, opened before use; every call reaches the same database file.
        return new DbOpenHelper(context).open();
    }

    private static Date at(String mdt) throws Exception {
        // Parses the M_dt text in the default time zone, and the round-trip test below reads the
        // same text back.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(mdt);
    }

    /** Saves a row with no arrhythmia, tachycardia or bradycardia at the M_dt text given. */
    private void save(String mdt, int bpm, String state, boolean precise) throws Exception {
        db().insertColumn(at(mdt), bpm, false, false, false, state, precise);
    }

    private static Date daysAgo(int days) {
        // Moves back whole calendar days from now and keeps the time of day, so the tests use ages
        // such as 6 and 8 days, which stay clear of the 7-day edge.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -days);
        return cal.getTime();
    }

    /** One column of every row, in the cursor's order. */
    private static List<String> column(Cursor c, int index) {
        List<String> values = new ArrayList<>();
        // The cursor starts before the first row, so every row is read once; it is closed here, so
        // callers cannot reuse it.
        while (c.moveToNext()) {
            values.add(c.getString(index));
        }
        c.close();
        return values;
    }

    // History graphs

    /** The values of the one graph in a History container (the stand-in keeps its VO in "vo"). */
    private static float[] graph(Activity activity, int container) {
        ViewGroup group = activity.findViewById(container);
        // Exactly one child means choosing a new range replaces the graph rather than adding a
        // second one.
        assertEquals(1, group.getChildCount());
        BubbleGraphVO vo = ReflectionHelpers.getField(group.getChildAt(0), "vo");
        // Coordinates of the first series, in the order in which the screen read the rows.
        return vo.getGraphs().get(0).getCoordinateArr();
    }

    @Test
    public void historyGraphsTheLastWeekThenTheChosenRange() {
        // One row 100 days back with bradycardia and a danger state, and one 2 days back with
        // arrhythmia and a caution state.
        db().insertColumn(daysAgo(100), 55, false, false, true, "danger", true);
        db().insertColumn(daysAgo(2), 72, true, false, false, "caution", true);

        History history = Robolectric.buildActivity(History.class).setup().get();
        // The screen opens on the last week, which holds only the 2-day-old row.
        assertArrayEquals(new float[] {72}, graph(history, R.id.layoutGraphView), 0);

        history.findViewById(R.id.Year).performClick();
        // A year takes in both rows, oldest first. Each condition graph shows 1 where the row had
        // that condition and 0 elsewhere, and the state graph plots danger as 3 and caution as 2.
        assertArrayEquals(new float[] {55, 72}, graph(history, R.id.layoutGraphView), 0);
        assertArrayEquals(new float[] {0, 1}, graph(history, R.id.GraphView1), 0);   // arrhythmia
        assertArrayEquals(new float[] {0, 0}, graph(history, R.id.GraphView2), 0);   // tachycardia
        assertArrayEquals(new float[] {1, 0}, graph(history, R.id.GraphView3), 0);   // bradycardia
        assertArrayEquals(new float[] {3, 2}, graph(history, R.id.GraphView4), 0);   // danger, caution
    }

    @Test
    public void historyWithNothingInRangeSaysSoAndKeepsTheShownGraphs() {
        // 400 days back lies outside the week, month and year ranges, so only Total shows this
        // row.
        db().insertColumn(daysAgo(400), 60, false, false, false, "normal", true);

        History history = Robolectric.buildActivity(History.class).setup().get();
        assertEquals("Save data not found.", ShadowToast.getTextOfLatestToast());
        // The first empty range leaves the state container with no graph at all.
        assertEquals(0, ((ViewGroup) history.findViewById(R.id.GraphView4)).getChildCount());

        history.findViewById(R.id.Total).performClick();
        assertArrayEquals(new float[] {60}, graph(history, R.id.layoutGraphView), 0);
        ShadowToast.reset();
        history.findViewById(R.id.Month).performClick();
        assertEquals("Save data not found.", ShadowToast.getTextOfLatestToast());
        // Month is empty too, so its toast shows and the Total graphs stay in place; the normal
        // state plots as 0.
        assertArrayEquals(new float[] {0}, graph(history, R.id.GraphView4), 0);
    }

    // List_activit

    private static ListView list() {
        ListView list = Robolectric.buildActivity(List_activit.class).setup().get().findViewById(R.id.listview1);
        // populateItems lays out the adapter's rows, so getChildAt can reach them.
        shadowOf(list).populateItems();
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row, int id) {
        // Compares resource ids, read from the resource each drawable was created from.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a row and presses one button of the dialog it opens. */
    private static void tap(ListView list, int position, int button) {
        shadowOf(list).performItemClick(position);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs what the button click posted to the main looper, so its effects are in place before
        // the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listShowsRecordsNewestFirst() throws Exception {
        save("2024-03-05 09:05:00", 64, "normal", true);
        // One hour apart on the same day; the later row, 121 bpm in danger, is saved as a video
        // capture.
        save("2024-03-05 10:00:00", 121, "danger", false);

        ListView list = list();
        // The bpm text, time text, state icon and capture-kind icon all come from the row, with
        // the newest row at position 0.
        assertEquals(2, list.getChildCount());
        View newest = list.getChildAt(0);
        assertEquals("121 bpm", text(newest, R.id.textView1));
        assertEquals("2024-03-05 10:00:00", text(newest, R.id.textView2));
        assertEquals(R.drawable.ic_danger, icon(newest, R.id.imageView1));
        assertEquals(R.drawable.ic_video, icon(newest, R.id.imageView2));
        assertEquals("64 bpm", text(list.getChildAt(1), R.id.textView1));
    }

    @Test
    public void listIconsFollowStateAndPreciseAndEmptyListSaysSo() throws Exception {
        assertEquals(0, list().getCount());
        assertEquals("Save data not found.", ShadowToast.getTextOfLatestToast());

        String[] states = {"normal", "caution", "danger"};
        // Days 1 to 6 of one month, with states cycling through normal, caution and danger, and
        // only the first three rows precise.
        for (int i = 0; i < 6; i++) {
            save("2024-03-0" + (i + 1) + " 12:00:00", 70, states[i % 3], i < 3);
        }
        save("2024-03-09 12:00:00", 70, "unknown", true);
        int[][] expected = {   // newest first; the unknown state is left out
                {R.drawable.ic_danger, R.drawable.ic_video}, {R.drawable.ic_caution, R.drawable.ic_video},
                {R.drawable.ic_green, R.drawable.ic_video}, {R.drawable.ic_danger, R.drawable.ic_precise},
                {R.drawable.ic_caution, R.drawable.ic_precise}, {R.drawable.ic_green, R.drawable.ic_precise}};
        // Newest first, the rows run from i = 5 down to 0. i = 5 is danger and not precise, so it
        // shows ic_danger with ic_video; i = 0 is normal and precise, so it shows ic_green with
        // ic_precise.
        ListView list = list();
        assertEquals(6, list.getCount());
        for (int i = 0; i < 6; i++) {
            // Reads the items the adapter holds rather than laid-out views, so all six rows are
            // covered.
            ListViewItem item = (ListViewItem) list.getItemAtPosition(i);
            assertArrayEquals("row " + i, expected[i], new int[] {item.getIcon(), item.getIcon1()});
        }
    }

    @Test
    public void deleteRemovesTheRecordFromDatabaseAndList() throws Exception {
        save("2024-03-05 09:05:00", 64, "normal", true);
        save("2024-03-05 10:00:00", 80, "normal", true);

        ListView list = list();
        // The positive button on the newest row deletes it.
        tap(list, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list.getCount());
        assertEquals("2024-03-05 09:05:00", ((ListViewItem) list.getItemAtPosition(0)).getDesc());
        // The row is also gone from the table, not only from the adapter.
        assertEquals(List.of("2024-03-05 09:05:00"), column(db().getAllColumns(), 0));
    }

    @Test
    public void graphViewOpensTheRecordsCapture() throws Exception {
        save("2024-03-05 09:05:00", 64, "normal", true);
        save("2024-03-05 10:00:00", 80, "normal", false);
        ListView list = list();
        Activity activity = (Activity) list.getContext();

        // The negative button opens the capture instead. Row 0 is the later row, saved as not
        // precise, so its file is a video named by the time's digits with the separators dropped.
        tap(list, 0, AlertDialog.BUTTON_NEGATIVE);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(new File(captures, "20240305100000.mp4").getPath(), video.getStringExtra("path"));

        tap(list, 1, AlertDialog.BUTTON_NEGATIVE);
        // The older row is precise, so its capture is a JPEG named by the M_dt text itself.
        assertEquals(new File(captures, "2024-03-05 09:05:00.jpg").getPath(),
                shadowOf(activity).getNextStartedActivity().getStringExtra("path"));
    }

    // ImageActivity

    private ViewGroup show(File file) {
        Intent intent = new Intent(context, ImageActivity.class).putExtra("path", file.getPath());
        return Robolectric.buildActivity(ImageActivity.class, intent).setup().get().findViewById(R.id.viewer);
    }

    private File capture(String name) throws Exception {
        // Creates the capture folder in Robolectric's external storage if it does not exist yet.
        captures.mkdirs();
        File file = new File(captures, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 4 by 4 JPEG, so the viewer has something to decode; the .mp4 test
            // below reuses these bytes because it checks only the path and the video view's state.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void captureShowsTheImage() throws Exception {
        ViewGroup viewer = show(capture("2024-03-05 09:05:00.jpg"));
        assertEquals(1, viewer.getChildCount());
        // A .jpg path gives a single ImageView holding a decoded drawable.
        assertNotNull(((ImageView) viewer.getChildAt(0)).getDrawable());
    }

    @Test
    public void captureVideoPlaysFromTheStartAndAMissingFileSaysSo() throws Exception {
        File mp4 = capture("20240305100000.mp4");
        // A .mp4 path gives a VideoView instead, as the only child.
        VideoView video = (VideoView) show(mp4).getChildAt(0);
        assertEquals(mp4.getPath(), shadowOf(video).getVideoPath());
        // Firing the prepared callback by hand makes the view start playback.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        // A missing file adds no view and shows a toast instead.
        assertEquals(0, show(new File(captures, "gone.jpg")).getChildCount());
        assertEquals("File not found.", ShadowToast.getTextOfLatestToast());
    }

    // DbOpenHelper

    @Test
    public void recordsReadBackAsWrittenInBothOrders() throws Exception {
        DbOpenHelper db = db();
        // This row is written first but is later in time, so getAllColumns, which orders by time,
        // still puts it second.
        db.insertColumn(at("2024-03-05 10:00:00"), 130, true, true, false, "danger", false);
        save("2024-03-05 09:05:00", 64, "normal", true);

        String[] first = {"2024-03-05 09:05:00", "64", "0", "0", "0", "normal", "1"};
        String[] second = {"2024-03-05 10:00:00", "130", "1", "1", "0", "danger", "0"};
        for (int i = 0; i < 7; i++) {
            assertEquals(List.of(first[i], second[i]), column(db.getAllColumns(), i));
        }
        // getAllColumns_D returns the same rows newest first.
        assertEquals(List.of("130", "64"), column(db.getAllColumns_D(), 1));
    }

    @Test
    public void getColumnsKeepsTheLastWeekMonthOrYear() {
        DbOpenHelper db = db();
        // The pulse doubles as the age in days, so each column result names the rows that fell in
        // range.
        for (int days : new int[] {400, 300, 40, 20, 8, 6}) {
            db.insertColumn(daysAgo(days), days, false, false, false, "normal", true);
        }
        // A period of 7 keeps only the 6-day row; 30 keeps 20, 8 and 6; 365 keeps every row but
        // the 400-day one.
        assertEquals(List.of("6"), column(db.getColumns(7), 1));
        assertEquals(List.of("20", "8", "6"), column(db.getColumns(30), 1));
        assertEquals(List.of("300", "40", "20", "8", "6"), column(db.getColumns(365), 1));
        // 5 is not a known period, so the week is used and only the 6-day row comes back.
        assertEquals(List.of("6"), column(db.getColumns(5), 1));   // any other period: a week
    }

    @Test
    public void deleteMatchesTheTimeAndExecSqlEmptiesTheTable() throws Exception {
        save("2024-03-05 09:05:00", 64, "normal", true);
        save("2024-03-05 09:05:00", 65, "normal", true);
        save("2024-03-05 10:00:00", 80, "normal", true);
        DbOpenHelper db = db();

        // Both rows at that time go, since delete matches every row whose M_dt text is equal.
        db.delete("2024-03-05 09:05:00");
        assertEquals(List.of("80"), column(db.getAllColumns(), 1));
        // execSQL takes no argument and clears the table, and inserting afterwards still works.
        db.execSQL();
        assertEquals(List.of(), column(db.getAllColumns(), 1));
        save("2024-03-06 08:00:00", 70, "normal", true);
        assertEquals(List.of("70"), column(db.getAllColumns(), 1));
    }

    @Test
    public void versionOneDatabaseGainsThePreciseColumn() throws Exception {
        File file = context.getDatabasePath("Cardiac_Dx.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The table as it stood at version 1, without the precise column, holding one row.
        old.execSQL("create table Cardiac_Dx(_id integer primary key autoincrement, M_dt DATETIME, Pulse_rate integer, "
                + "arrhythmia Boolean, tachycardia Boolean, bradycardia Boolean, state text)");
        old.execSQL("insert into Cardiac_Dx(M_dt, Pulse_rate, arrhythmia, tachycardia, bradycardia, state) "
                + "values (?, ?, ?, ?, ?, ?)", new Object[] {"2024-03-05 09:05:00", 64, 0, 0, 0, "normal"});
        // Marking the file as version 1 makes DbOpenHelper run its upgrade when it next opens it.
        old.setVersion(1);
        old.close();

        save("2024-03-05 10:00:00", 80, "normal", true);
        // After the upgrade the old row reads precise 0 and the new row reads 1.
        assertEquals(List.of("0", "1"), column(db().getAllColumns(), 6));
    }
}
