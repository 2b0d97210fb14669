package com.sdk.blood_pressure;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Records the screen to DCIM/Heart diagnosis/<filename>.mp4 from a foreground service, as Android 10
 * and later require for a MediaProjection. Monitering starts it only on Q and later, with the
 * capture result under "code" and "data", the screen density under "density" and the file name
 * under "filename", and stops it when the record toggle goes off.
 */
@TargetApi(Build.VERSION_CODES.Q)
public class MediaProjectionAccessService extends Service {

    private static final String CHANNEL_ID = "MediaProjection";
    private static final int FOREGROUND_SERVICE_ID = 1000;
    private MediaRecorder mMediaRecorder;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Screen recording", NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_record)
                .setContentTitle("Recording the screen")
                .build();
        startForeground(FOREGROUND_SERVICE_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);

        // Same settings as Monitering.initRecorder, at the size of the whole screen. Monitering
        // has already made the directory.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Heart diagnosis");
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mMediaRecorder.setOutputFile(directory.getPath() + File.separator + intent.getStringExtra("filename") + ".mp4");
            mMediaRecorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setVideoEncodingBitRate(512 * 1000);
            mMediaRecorder.setCaptureRate(30);
            mMediaRecorder.setVideoFrameRate(30);
            mMediaRecorder.prepare();

            mMediaProjection = getProjection(intent.getIntExtra("code", 0), intent.getParcelableExtra("data"));
            // Android 14 refuses a virtual display before a callback is registered. A projection
            // stopped from outside ends the service, and onDestroy the recording.
            mMediaProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    stopSelf();
                }
            }, null);
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("Monitering",
                    metrics.widthPixels, metrics.heightPixels, intent.getIntExtra("density", metrics.densityDpi),
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mMediaRecorder.getSurface(), null, null);
            mMediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_NOT_STICKY;
    }

    /**
     * The one step that talks to the system's projection manager; package-visible so a test can
     * hand in a projection (Robolectric's manager returns none).
     */
    MediaProjection getProjection(int code, Intent data) {
        MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        return manager.getMediaProjection(code, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
        }
        if (mVirtualDisplay != null) mVirtualDisplay.release();
        if (mMediaProjection != null) mMediaProjection.stop();
    }
}
