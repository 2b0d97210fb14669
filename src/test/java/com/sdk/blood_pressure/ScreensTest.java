/*
 * Runs each measuring and record screen under Robolectric to check ad banners, saving a
 * measurement, store links, pause and resume, the back key, and full measuring runs. The screens
 * share state through static fields such as Start, onoff, the pulse counts and the open camera, so
 * setUp returns them all to idle before each test. A test that builds more than one measuring
 * screen clears the earlier screen's handler with done first. Saves are checked by reading the
 * newest row, and the table is then emptied.
 */
package com.sdk.blood_pressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/** Banners, saving, the store page, leaving and coming back, and measuring on each screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        Frames.backCamera();
        // Reset because the banner test sets this static field.
        ActivitymainActivity.consentStatus = ConsentStatus.UNKNOWN;
        // 1 is the idle value each screen returns to on stop or back, as the tests below assert.
        Workup.Start = 1;
        Monitering.Start = 1;
        MainActivity1.onoff = 1;
        CameraPreview.pulsecount = CameraPreview2.pulsecount = CameraPreview3.pulsecount = 0;
    }

    /**
     * The measuring screens' graph timers re-post themselves for ever, and each setup() moves the fake
     * clock on, so a test drops a screen's timers before it opens the next screen (see BUILD.md).
     */
    private static <T extends Activity> T done(T activity) {
        ((Handler) ReflectionHelpers.getField(activity, "mHandler")).removeCallbacksAndMessages(null);
        return activity;
    }

    /**
     * The banners in a screen's ad container, after every posted load has failed, and failed again
     * on a later refresh of each banner.
     */
    private static ViewGroup banners(Activity activity, int containerId) {
        // Runs the posted banner loads, so their failures have already added the fallback banners.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup container = activity.findViewById(containerId);
        for (int i = 0; i < 3; i++) {
            AdView banner = (AdView) container.getChildAt(i);
            // Reloads each of the first three banners with the request it last used.
            banner.loadAd(banner.getLastRequest());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Still four after the refreshes, so a repeated failure adds no further banner.
        assertEquals(4, container.getChildCount());
        return container;
    }

    private static Bundle npa(ViewGroup banners, int i) {
        // The AdMob adapter's network extras hold the npa flag; this is null when no extras were
        // attached.
        return ((AdView) banners.getChildAt(i)).getLastRequest().getNetworkExtrasBundle(AdMobAdapter.class);
    }

    @Test
    public void bannersFallBackToTheNextOneWithNpaUnlessPersonalized() {
        ActivitymainActivity.consentStatus = ConsentStatus.NON_PERSONALIZED;
        // Each screen is built while its own consent status is set, because the checks below read
        // the requests already made.
        ViewGroup nonPersonalized = banners(Robolectric.buildActivity(List_activit.class).setup().get(), R.id.AdV4);
        ActivitymainActivity.consentStatus = ConsentStatus.PERSONALIZED;
        // History is checked only for its banner count.
        banners(Robolectric.buildActivity(History.class).setup().get(), R.id.AdV2);
        ViewGroup personalized = banners(Robolectric.buildActivity(Workup.class).setup().get(), R.id.AdVw);
        for (int i = 0; i < 4; i++) {
            // Personalized requests carry no extras bundle at all, while every non-personalized
            // request, the fallbacks included, carries npa set to 1.
            assertNull(npa(personalized, i));
            assertEquals("1", npa(nonPersonalized, i).getString("npa"));
        }
    }

    /** Saves through the screen's button and returns the row written, or null when none was. */
    private static String[] save(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        DbOpenHelper db = new DbOpenHelper(activity).open();
        Cursor c = db.getAllColumns_D();
        // Reads columns 0, 1, 5 and 6: the time, pulse, state and precise flag.
        String[] row = c.moveToFirst() ? new String[] {c.getString(0), c.getString(1), c.getString(5), c.getString(6)} : null;
        c.close();
        // Emptying the table lets the next save on the same screen be told apart from this one.
        db.execSQL();
        return row;
    }

    private static void assertSaved(String[] row, int bpm, String stat) {
        assertEquals(String.valueOf(bpm), row[1]);
        assertEquals(stat, row[2]);
        // A save from a measuring screen marks the row precise, and its screenshot is named by the
        // row's time text.
        assertEquals("1", row[3]);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Heart diagnosis");
        assertTrue(new File(dir, row[0] + ".jpg").exists());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveWritesRowAndScreenshotOnlyAfterAMeasurement() {
        Workup workup = Robolectric.buildActivity(Workup.class).setup().get();
        // Nothing has been measured yet, and with a pulsecount of 0 no row is written.
        assertNull(save(workup, R.id.bsave));
        // Workup's count and state live on CameraPreview2.
        CameraPreview2.pulsecount = 72;
        CameraPreview2.stat = "caution";
        assertSaved(save(workup, R.id.bsave), 72, "caution");
    }

    @Test
    public void starAndPaidOpenTheStorePage() {
        // done drops Workup's timers before MainActivity1 is built.
        Workup workup = done(Robolectric.buildActivity(Workup.class).setup().get());
        workup.findViewById(R.id.star).performClick();
        Intent rate = shadowOf(workup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.sdk.blood_pressure", rate.getDataString());

        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        main.findViewById(R.id.paid).performClick();
        Intent paid = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, paid.getAction());
        // The paid button points at another package's store page.
        assertEquals("https://play.google.com/store/apps/details?id=com.sdk.cardiac_diagnosis", paid.getDataString());
    }

    private static int previews(Activity activity, int frameId) {
        return ((ViewGroup) activity.findViewById(frameId)).getChildCount();
    }

    /** A paused screen keeps no graph timer posted and holds no wake lock. */
    private static void assertHoldsNothing(Activity activity) {
        assertFalse(((Handler) ReflectionHelpers.getField(activity, "mHandler")).hasMessages(0));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void pauseAndResumeReplaceCameraAndPreview() {
        ActivityController<Workup> workup = Robolectric.buildActivity(Workup.class).setup();
        Camera first = Workup.mCamera;
        CameraPreview.Count = 3;
        // Pausing gives back the camera, empties the preview frame, stops the timer and releases
        // the wake lock.
        workup.pause();
        assertNull(Workup.mCamera);
        assertEquals(0, CameraPreview2.Count);
        assertEquals(0, previews(workup.get(), R.id.previewFrame1));
        assertHoldsNothing(workup.get());
        workup.resume();
        // Resume opens a different camera and adds exactly one new preview.
        assertNotSame(first, Workup.mCamera);
        assertEquals(1, previews(done(workup.get()), R.id.previewFrame1));

        ActivityController<MainActivity1> main = Robolectric.buildActivity(MainActivity1.class).setup();
        first = MainActivity1.mCamera;
        assertHoldsNothing(main.pause().get());
        main.resume();
        assertNotSame(first, MainActivity1.mCamera);
        assertEquals(1, previews(done(main.get()), R.id.previewFrame));

        // Monitering gives its camera back when it is destroyed, so the recreated screen opens it anew.
        ActivityController<Monitering> monitering = Robolectric.buildActivity(Monitering.class).setup();
        first = Monitering.mCamera;
        assertHoldsNothing(monitering.pause().get());
        // recreate destroys the screen, which releases the first camera, and then builds a new one
        // that opens its own camera.
        monitering.resume().recreate();
        assertTrue(shadowOf(first).isReleased());
        assertNotSame(first, Monitering.mCamera);
        assertEquals(1, previews(done(monitering.get()), R.id.previewFrameM));
    }

    @Test
    public void backReleasesCameraAndResetsToIdle() {
        Workup workup = Robolectric.buildActivity(Workup.class).setup().get();
        workup.findViewById(R.id.bstart1).performClick();
        // Adds an entry, so the check below shows that back clears the series.
        Workup.seriesX.add(null);
        workup.onBackPressed();
        // Back returns the screen to idle, drops the camera and finishes it.
        assertEquals(1, Workup.Start);
        assertTrue(Workup.seriesX.isEmpty());
        assertNull(Workup.mCamera);
        assertTrue(done(workup).isFinishing());

        Monitering monitering = Robolectric.buildActivity(Monitering.class).setup().get();
        monitering.findViewById(R.id.bstartm).performClick();
        monitering.onBackPressed();
        assertEquals(1, Monitering.Start);
        assertNull(Monitering.mCamera);
        assertTrue(done(monitering).isFinishing());

        // No interstitial ever loads here, so back only closes the screen.
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void monitoringMeasuresRunAfterRunUntilStopped() {
        Monitering monitering = Robolectric.buildActivity(Monitering.class).setup().get();
        Frames.surfaceCreated(monitering, R.id.previewFrameM);
        monitering.findViewById(R.id.bstartm).performClick();
        // Starting a run turns the torch on.
        assertEquals("torch", Monitering.mCamera.getParameters().getFlashMode());
        // Stopped mid-run and started again later: a new run, keeping nothing of the last.
        Frames.pulse(Monitering.mCamera, 120, 6000);
        monitering.findViewById(R.id.bstartm).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        monitering.findViewById(R.id.bstartm).performClick();
        // Too little of the new run to count a pulse, and nothing from the stopped run carries
        // over, so the count is still 0.
        Frames.pulse(Monitering.mCamera, 72, 66);
        assertEquals(0, CameraPreview3.pulsecount);
        Frames.pulse(Monitering.mCamera, 72, 11000);
        // Given enough frames the run reads 72, plots a series and keeps running with Start at 0.
        Frames.assertReads(72, CameraPreview3.pulsecount, Monitering.ptxt);
        assertTrue(Monitering.seriesX.size() > 0);
        assertEquals(0, Monitering.Start);
        // The measured pulsecount is passed in, and the saved state must be normal.
        assertSaved(save(monitering, R.id.button1m), CameraPreview3.pulsecount, "normal");

        // A third click stops the run and returns it to idle with the torch off.
        monitering.findViewById(R.id.bstartm).performClick();
        assertEquals(1, Monitering.Start);
        assertEquals("off", Monitering.mCamera.getParameters().getFlashMode());
    }

    @Test
    public void preciseMeasurementEndsTheRun() {
        MainActivity1 main = Robolectric.buildActivity(MainActivity1.class).setup().get();
        Frames.surfaceCreated(main, R.id.previewFrame);
        main.findViewById(R.id.startmain).performClick();
        // onoff is 0 while a measurement is running.
        assertEquals(0, MainActivity1.onoff);
        Frames.pulse(MainActivity1.mCamera, 72, 11000);
        Frames.assertReads(72, CameraPreview.pulsecount, MainActivity1.ptxt);
        assertTrue(MainActivity1.seriesX.size() > 0);
        // Unlike on Monitering, a completed reading stops the run by itself: onoff goes back to 1
        // and the torch goes off.
        assertEquals(1, MainActivity1.onoff);
        assertEquals("off", MainActivity1.mCamera.getParameters().getFlashMode());
        assertSaved(save(main, R.id.button1), CameraPreview.pulsecount, "normal");
    }
}
