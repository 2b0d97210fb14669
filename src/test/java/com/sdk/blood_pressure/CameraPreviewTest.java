/*
 * Drives Workup's pulse measurement end to end under Robolectric. setUp registers a back camera
 * and resets the statics that hold results and run state. startWorkup builds the screen, hands its
 * preview the surface so the camera gets the preview callback, and presses start. Frames then
 * feeds synthetic fingertip frames on the fake clock, and the tests check the statics, texts,
 * icons, progress bar and torch.
 */
package com.sdk.blood_pressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Measuring the pulse from camera frames, and the measurement's rules. */
@RunWith(RobolectricTestRunner.class)
public class CameraPreviewTest {

    private Workup workup;

    @Before
    public void setUp() {
        // Workup opens a back camera, and Robolectric offers one only once it is registered here.
        Frames.backCamera();
        // Start 1 means idle: frames are ignored until the start button is pressed.
        Workup.Start = 1;
        // Results and run state live in statics; resetting them means each test begins with no
        // result and no run in progress.
        CameraPreview.pulsecount = CameraPreview2.pulsecount = CameraPreview3.pulsecount = 0;
        CameraPreview2.a = CameraPreview2.b = CameraPreview2.t = false;
        CameraPreview2.stat = "normal";
        CameraPreview.start = 0;
        CameraPreview.Count = 0;
    }

    private void startWorkup() {
        workup = Robolectric.buildActivity(Workup.class).setup().get();
        Frames.surfaceCreated(workup, R.id.previewFrame1);
        workup.findViewById(R.id.bstart1).performClick();
    }

    private static String torch(Camera camera) {
        return camera.getParameters().getFlashMode();
    }

    private static int icon(TextView text) {
        // The screens set each icon as the top compound drawable (index 1); the shadow gives the
        // resource id it was made from.
        return shadowOf(text.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    private static String text(TextView text) {
        return text.getText().toString();
    }

    @Test
    public void workupMeasuresPulseFromFrames() {
        startWorkup();
        assertEquals("torch", torch(Workup.mCamera));
        // 11 s covers the 10 s run: it ends at the first frame with elapsed at least 10000 ms,
        // about 304 frames of 33 ms.
        Frames.pulse(Workup.mCamera, 72, 11000);

        Frames.assertReads(72, CameraPreview2.pulsecount, Workup.ptxt);
        assertEquals("bpm", text(Workup.mintxt));
        assertFalse(CameraPreview2.a || CameraPreview2.b || CameraPreview2.t);
        assertEquals("normal", CameraPreview2.stat);
        // The result is Workup's own: the other screens have none.
        assertEquals(0, CameraPreview.pulsecount + CameraPreview3.pulsecount);
        assertEquals(R.drawable.ic_green, icon(Workup.atxt));
        assertEquals(R.drawable.ic_green, icon(Workup.stxt));
        assertEquals(100, Workup.mProgress.getProgress());
        // About 303 finger-on frames, each adding one point to both series.
        assertTrue(Workup.seriesX.size() > 250 && Workup.seriesY.size() > 250);
        // seriesZ gets a point for each kept beat after the first: at 72 bpm about 12 beats in 10
        // s, less those in the first second.
        assertTrue(Workup.seriesZ.size() >= 9);
        // done turns the torch off and sets Start back to 1.
        assertEquals("off", torch(Workup.mCamera));
        assertEquals(1, Workup.Start);
    }

    @Test
    public void rateAndRhythmRules() {
        startWorkup();
        Frames.pulse(Workup.mCamera, 120, 11000);
        Frames.assertReads(120, CameraPreview2.pulsecount, Workup.ptxt);
        assertTrue(CameraPreview2.t);
        assertFalse(CameraPreview2.a || CameraPreview2.b);
        assertEquals("caution", CameraPreview2.stat);
        assertEquals(R.drawable.ic_caution, icon(Workup.ttxt));
        assertEquals(R.drawable.ic_caution, icon(Workup.stxt));

        workup.findViewById(R.id.bstart1).performClick();
        Frames.pulse(Workup.mCamera, 50, 11000);
        Frames.assertReads(50, CameraPreview2.pulsecount, Workup.ptxt);
        assertTrue(CameraPreview2.b);
        assertFalse(CameraPreview2.a || CameraPreview2.t);
        assertEquals("caution", CameraPreview2.stat);
        assertEquals(R.drawable.ic_green, icon(Workup.ttxt));

        // Beats 700 and 1100 ms apart by turns: about 67 bpm, but irregular.
        workup.findViewById(R.id.bstart1).performClick();
        Frames.beats(Workup.mCamera, 11000, 700, 1100);
        // Intervals of 700 and 1100 ms average 900 ms, about 67 bpm; each is 200 ms off the mean,
        // more than 0.2 × 900 = 180, so a is raised.
        assertTrue(CameraPreview2.a);
        assertFalse(CameraPreview2.b || CameraPreview2.t);
        assertEquals("caution", CameraPreview2.stat);
        assertEquals(R.drawable.ic_caution, icon(Workup.atxt));

        // Irregular and fast: two flags are a danger.
        workup.findViewById(R.id.bstart1).performClick();
        Frames.beats(Workup.mCamera, 11000, 350, 650);
        // 350 and 650 ms average 500 ms, 120 bpm, so t; each is 150 ms off, more than 0.2 × 500 =
        // 100, so a as well.
        assertTrue(CameraPreview2.a && CameraPreview2.t);
        assertEquals("danger", CameraPreview2.stat);
        assertEquals(R.drawable.ic_danger, icon(Workup.stxt));
    }

    @Test
    public void noFingerOrNoPulseRestartsTheRun() {
        startWorkup();
        String prompt = workup.getString(R.string.ifm);
        Frames.pulse(Workup.mCamera, 72, 5000);
        Workup.maxtxt.setText("");
        // A dark frame reads below 180, so restart shows the prompt, clears the run and zeroes the
        // progress bar.
        Frames.dark(Workup.mCamera);
        assertEquals(prompt, text(Workup.maxtxt));
        assertEquals(0, CameraPreview.start);
        assertEquals(0, CameraPreview.Count);
        assertEquals(0, Workup.mProgress.getProgress());

        // The 10 s count again from the finger's return.
        Frames.pulse(Workup.mCamera, 72, 6000);
        // Only 6 s since the finger returned, so the run has not reached 10 s.
        assertEquals(0, CameraPreview2.pulsecount);
        Frames.pulse(Workup.mCamera, 72, 5000);
        Frames.assertReads(72, CameraPreview2.pulsecount, Workup.ptxt);

        // A finger but no pulse gives no result: the prompt again, still measuring, torch on.
        CameraPreview2.pulsecount = 0;
        Workup.maxtxt.setText("");
        workup.findViewById(R.id.bstart1).performClick();
        // With no intervals the red is steady plus noise, so too few beats count and finish
        // restarts instead of giving a result.
        Frames.beats(Workup.mCamera, 11000);
        assertEquals(0, CameraPreview2.pulsecount);
        assertEquals(prompt, text(Workup.maxtxt));
        // restart does not call done, so Start stays 0 and the torch stays on.
        assertEquals(0, Workup.Start);
        assertEquals("torch", torch(Workup.mCamera));
    }
}
