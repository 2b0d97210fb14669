/*
 * Checks screen recording started from the toggle on Monitering. Clicking the toggle in setUp asks
 * for screen-capture permission through an activity result, and each test feeds in the answer. On
 * approval Monitering starts MediaProjectionAccessService with the capture result, the screen
 * density and a 14-digit file name. The test then runs that service itself, with
 * HandedInProjectionService supplying the projection, and checks the recorder's output file, its
 * state, and the database row written when the toggle stops recording. Other tests cover a refused
 * request, stopping before any pulse, and an SDK level below 10 where Monitering's own static
 * recorder throws on stop.
 */
package com.sdk.blood_pressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Environment;
import android.widget.ToggleButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;

/** Recording the screen from Monitering through MediaProjectionAccessService. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /** Robolectric's MediaProjectionManager gives no projection, so this one hands in a real one. */
    public static class HandedInProjectionService extends MediaProjectionAccessService {
        @Override
        MediaProjection getProjection(int code, Intent data) {
            // Every call on the proxied binder answers true when the method returns boolean, 0
            // when it returns int, and null otherwise; nothing about the calls is recorded.
            IMediaProjection impl = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                    new Class<?>[] { IMediaProjection.class },
                    (proxy, method, args) -> method.getReturnType() == boolean.class ? (Object) true
                            : method.getReturnType() == int.class ? (Object) 0 : null);
            return new MediaProjection(this, impl);
        }
    }

    private ActivityController<Monitering> controller;
    private Monitering activity;
    private ToggleButton toggle;

    @Before
    public void setUp() {
        Frames.backCamera();
        controller = Robolectric.buildActivity(Monitering.class).setup();
        activity = controller.get();
        toggle = activity.findViewById(R.id.toggle);
        // Checking the toggle here starts a recording, so each test begins with a capture request
        // pending.
        toggle.performClick();
    }

    @After
    public void tearDown() {
        // pulsecount is static and is set by tests here, so it is cleared to keep a later test
        // from seeing a pulse it never measured.
        CameraPreview3.pulsecount = 0;
    }

    @Test
    public void recordsInTheServiceAndSavesAVideoRowWhenStopped() {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Approving the request makes Monitering start the service, passing the result code and
        // the data Intent through as extras.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent("capture"));
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(MediaProjectionAccessService.class.getName(), started.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, started.getIntExtra("code", 0));
        assertEquals("capture", ((Intent) started.getParcelableExtra("data")).getAction());
        assertNotEquals(0, started.getIntExtra("density", 0));
        String filename = started.getStringExtra("filename");
        // Fourteen digits: RecordsTest shows video captures named by the row time's digits with
        // the separators dropped.
        assertTrue(filename.matches("\\d{14}"));

        ServiceController<HandedInProjectionService> service =
                Robolectric.buildService(HandedInProjectionService.class, started).create().startCommand(0, 1);
        assertNotEquals(0, shadowOf(service.get()).getLastForegroundNotificationId());
        // mMediaRecorder is private to the service, so it is read by reflection to check where and
        // whether it records.
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(service.get(), "mMediaRecorder"));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Heart diagnosis");
        assertEquals(new File(dir, filename + ".mp4").getPath(), recorder.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());

        CameraPreview3.pulsecount = 72;
        CameraPreview3.stat = "normal";
        // A pulse of 72 marked normal is in place before the second click, so stopping the
        // recording saves a row.
        toggle.performClick();
        assertEquals(MediaProjectionAccessService.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        // Destroying the service is what releases the recorder; Robolectric only records the
        // stopService call checked above.
        service.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        Cursor c = new DbOpenHelper(activity).open().getAllColumns_D();
        assertTrue(c.moveToFirst());
        // Column 1 is the pulse and column 6 the precise flag, which is 0 here because a recording
        // is saved as a video capture.
        assertEquals(72, c.getInt(1));
        assertEquals("0", c.getString(6));
    }

    @Test
    public void stoppedBeforeAnyPulseTurnsTheTorchOff() {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent("capture"));
        toggle.performClick();
        // Stopping with no pulse counted yet must still switch the torch off.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, Monitering.mCamera.getParameters().getFlashMode());
    }

    /** Below Android 10 the screen records itself, and stopping a recording that holds no data throws. */
    @Test
    public void aFailedStopBelowQStillEndsTheRecordingAndSaves() {
        // Unchecks the toggle that setUp checked, so the next click starts a fresh recording under
        // the faked SDK level.
        toggle.performClick();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field, so it is faked by reflection and restored in finally, even
        // when an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            // A static recorder whose stop throws, as stopping one that holds no data does,
            // installed before the toggle starts recording.
            Monitering.mMediaRecorder = new MediaRecorder() {
                @Override
                public void stop() {
                    throw new IllegalStateException("no data recorded");
                }
            };
            // Stopped from outside, then by the user.
            toggle.performClick();
            // The projection callback's onStop is the stop from outside: the toggle must uncheck,
            // and the recorder must return to its initial state even though stop threw.
            new Monitering.MediaProjectionCallback().onStop();
            assertFalse(toggle.isChecked());
            assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadowOf(Monitering.mMediaRecorder).getState());
            toggle.performClick();
            CameraPreview3.pulsecount = 72;
            toggle.performClick();
            // The user's stop after a pulse of 72 also gets past the throwing stop, resets the
            // recorder and still saves.
            assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadowOf(Monitering.mMediaRecorder).getState());
            assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void refusedCaptureSaysCancelledAndUnchecksTheToggle() {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_CANCELED with null data is what a refused capture request delivers.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(toggle.isChecked());

        // Again after leaving the screen, which gives its recorder back, and coming back.
        controller.pause().stop().restart().resume();
        // Cleared so that the assertion below sees a new toast, not the one left by the first
        // refusal.
        ShadowToast.reset();
        toggle.performClick();
        request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals("User cancelled", ShadowToast.getTextOfLatestToast());
        assertFalse(toggle.isChecked());
    }
}
