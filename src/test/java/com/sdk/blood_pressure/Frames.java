package com.sdk.blood_pressure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.Arrays;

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
    /** The pulse goes on from one call to the next, as a finger kept on the lens. */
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

    /** A uniform NV21 frame whose mean red is about red (R = 1.164 (Y - 16) + 1.596 (V - 128)). The buffer is reused. */
    static byte[] fingertip(double red) {
        int y = (int) Math.round(16 + (red - 1.596 * (V - 128)) / 1.164);
        Arrays.fill(frame, 0, WIDTH * HEIGHT, (byte) Math.max(16, Math.min(255, y)));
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

    /** ms of a fingertip pulsing at bpm: red 220 +- 15, a sine. */
    static void pulse(Camera camera, double bpm, long ms) {
        beats(camera, ms, 60000 / bpm);
    }

    /** ms of a fingertip whose beat-to-beat intervals (ms) cycle through intervals; none: no pulse (red 220). */
    static void beats(Camera camera, long ms, double... intervals) {
        for (long t = 0; t < ms; t += FRAME_MS) {
            feed(camera, fingertip(220 + 15 * Math.sin(phase)));
            if (intervals.length == 0) continue;
            k %= intervals.length;
            phase += 2 * Math.PI * FRAME_MS / intervals[k];
            if (phase >= 2 * Math.PI) {
                phase -= 2 * Math.PI;
                k++;
            }
        }
    }

    private static void feed(Camera camera, byte[] bytes) {
        shadowOf(camera).invokePreviewCallback(bytes);
        ShadowSystemClock.advanceBy(Duration.ofMillis(FRAME_MS));
    }
}
