package com.sdk.blood_pressure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Camera frames for the measurement tests: NV21 frames at Robolectric's preview size (640x480) of
 * a torch-lit fingertip, fed to a camera's preview callback one every 33 ms of the fake clock.
 */
final class Frames {
    static final int WIDTH = 640, HEIGHT = 480;
    static final long FRAME_MS = 33;
    private static final int V = 200, U = 128;
    private static final byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
    private static final double DEPTH = 6, WANDER = 3, WANDER_MS = 7000, NOISE = 0.3;
    private static final Random noise = new Random(1);
    /** The beat's phase, 0..1: the pulse goes on from one call to the next, as a finger kept on the lens. */
    private static double phase;
    private static int k;

    private Frames() {
    }

    /** Does what the system does when the preview's surface is made: the camera gets its preview callback. */
    static void surfaceCreated(Activity activity, int previewFrameId) {
        ViewGroup previews = activity.findViewById(previewFrameId);
        for (int i = 0; i < previews.getChildCount(); i++) {
            if (previews.getChildAt(i) instanceof CameraPreview) {
                CameraPreview preview = (CameraPreview) previews.getChildAt(i);
                preview.surfaceCreated(preview.getHolder());
            }
        }
    }

    /**
     * An NV21 frame whose mean red is red (R = 1.164 (Y - 16) + 1.596 (V - 128)): Y takes the two
     * levels around it in the share that gives that mean, as a camera's many pixels do. The buffer is reused.
     */
    static byte[] fingertip(double red) {
        double y = 16 + (red - 1.596 * (V - 128)) / 1.164;
        int low = (int) y, high = (int) Math.round((y - low) * WIDTH * HEIGHT);
        Arrays.fill(frame, 0, high, (byte) (low + 1));
        Arrays.fill(frame, high, WIDTH * HEIGHT, (byte) low);
        for (int i = WIDTH * HEIGHT; i < frame.length; i += 2) {
            frame[i] = (byte) V;
            frame[i + 1] = (byte) U;
        }
        return frame;
    }

    /** Gives Robolectric a back camera, which the screens open. */
    static void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** One frame with no finger on the lens (black), then the clock moves one frame on. */
    static void dark(Camera camera) {
        Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) 16);
        Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 128);
        feed(camera, frame);
    }

    /** ms of a fingertip pulsing at bpm, see beats. */
    static void pulse(Camera camera, double bpm, long ms) {
        beats(camera, ms, 60000 / bpm);
    }

    /**
     * ms of a fingertip whose beat-to-beat intervals (ms) cycle through intervals, as a real one
     * reads: red 210, each beat a quick dip DEPTH deep (at phase 0) and a slow recovery, on a
     * baseline that wanders with breathing (WANDER, over WANDER_MS), plus frame noise (sigma NOISE).
     * None: no pulse, the steady red and the noise alone.
     */
    static void beats(Camera camera, long ms, double... intervals) {
        for (long t = 0; t < ms; t += FRAME_MS) {
            double red = 210 + NOISE * noise.nextGaussian();
            if (intervals.length > 0) {
                red += WANDER * Math.sin(2 * Math.PI * SystemClock.uptimeMillis() / WANDER_MS)
                        - DEPTH * (phase < 0.85 ? Math.exp(-4 * phase) : (phase - 0.85) / 0.15);
                k %= intervals.length;
                phase += FRAME_MS / intervals[k];
                if (phase >= 1) {
                    phase -= 1;
                    k++;
                }
            }
            feed(camera, fingertip(red));
        }
    }

    /** The measurement's bar: a regular pulse reads within 2 bpm of the truth, and ptxt shows what it read. */
    static void assertReads(double bpm, int pulsecount, TextView ptxt) {
        assertEquals(String.valueOf(pulsecount), ptxt.getText().toString());
        assertEquals(bpm, pulsecount, 2);
    }

    private static void feed(Camera camera, byte[] bytes) {
        shadowOf(camera).invokePreviewCallback(bytes);
        ShadowSystemClock.advanceBy(Duration.ofMillis(FRAME_MS));
    }
}
