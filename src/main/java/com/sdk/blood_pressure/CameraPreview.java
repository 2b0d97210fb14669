package com.sdk.blood_pressure;

import android.content.Context;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera preview that measures the pulse, here for MainActivity1. The torch shines through the
 * fingertip on the lens and each beat's blood darkens it a little, so the frame's mean red value
 * falls and rises with the pulse. CameraPreview2 (Workup) and CameraPreview3 (Monitering) run the
 * same measurement and only override the small protected methods that name their screen's statics.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "CameraPreview";

	/** A run lasts this long (elapsedRealtime, ms) with the finger on the lens. */
	static final long RUN_MS = 10000;
	/** A frame whose mean red value is below this is not a torch-lit fingertip. */
	static final int FINGER_RED = 180;
	/**
	 * A beat counts, at the time of its dip, once the smoothed red has risen from that dip by SHARE
	 * of the last dip-to-peak swing; the detector re-arms once it has fallen from the next peak by
	 * as much. Never by less than MARGIN, so the frames' noise alone counts none. Only rise and fall
	 * count, so the slow wander of the red level with breathing and finger pressure does not matter.
	 */
	static final double SHARE = 0.3;
	static final double MARGIN = 1.0;
	/** Beats in a run's first second are not kept: the swing is still settling. */
	static final long SETTLE_MS = 1000;
	/** Arrhythmia: some beat-to-beat interval more than this fraction away from their mean. */
	static final double IRREGULAR = 0.2;

	/**
	 * Result of the last run: beats per minute (0 = none yet), arrhythmia (a), bradycardia (b, below
	 * 60), tachycardia (t, above 100), and stat "normal", "caution" (one of them) or "danger" (more).
	 */
	public static int pulsecount;
	public static boolean a, b, t;
	public static String stat = "normal";
	/**
	 * The run in progress. smoothed: the red value smoothed, each sample moving it half way to
	 * the new red (the run's first sample sets it). Count: beats counted in this run. start:
	 * elapsedRealtime when the run began. samples: those taken in this run. The screens' start
	 * controls zero start or samples: the next finger-on frame then begins a new run, keeping nothing
	 * of the last.
	 */
	public static double smoothed;
	public static int Count;
	public static long start;
	public static int samples;

	/**
	 * This run's beat times (ms), and the beat detector's state: falling (past a peak, waiting for
	 * the rise from the dip), the dip and peak so far, the last dip-to-peak swing, the dip's time.
	 */
	private static final List<Double> beats = new ArrayList<Double>();
	private static boolean below;
	private static double low, high, swing;
	private static long dip;

	protected final Camera mCamera;

	/** The camera may be null (none opened): the view then stays empty. */
	public CameraPreview(Context context, Camera camera) {
		super(context);
		mCamera = camera;
		getHolder().addCallback(this);
	}

	// The screen this preview measures for; CameraPreview2 and CameraPreview3 override these.
	/** True while the screen is not measuring: frames are then ignored. */
	protected boolean idle() { return MainActivity1.onoff != 0; }
	protected int prompt() { return R.string.hello_world; }
	/** maxtxt, ptxt, mintxt, atxt, btxt, ttxt, stxt of the screen. */
	protected TextView[] texts() {
		return new TextView[] {MainActivity1.maxtxt, MainActivity1.ptxt, MainActivity1.mintxt,
				MainActivity1.atxt, MainActivity1.btxt, MainActivity1.ttxt, MainActivity1.stxt};
	}
	protected ProgressBar progress() { return MainActivity1.mProgress; }
	/** One finger-on sample: the red value and its smoothed value. */
	protected void sample(double red, double smooth) {
		MainActivity1.seriesX.add(new GraphView.GraphViewData(MainActivity1.dataCount++, red));
	}
	/** A run's result; each screen keeps its own, in the statics of its class. */
	protected void result(int bpm, boolean a, boolean b, boolean t, String stat) {
		pulsecount = bpm; CameraPreview.a = a; CameraPreview.b = b; CameraPreview.t = t; CameraPreview.stat = stat;
	}
	/** One beat, at this rate from the beat before it. */
	protected void beat(double bpm) { }
	/** The run has given a result: turn the torch off and go back to idle. */
	protected void done() {
		torchOff();
		MainActivity1.onoff = 1;
	}

	protected void torchOff() {
		try {
			Camera.Parameters p = mCamera.getParameters();
			p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(p);
		} catch (RuntimeException e) {
			Log.d(TAG, "Torch off failed: " + e.getMessage());
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (mCamera == null) return;
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (IOException e) {
			Log.d(TAG, "Error setting camera preview: " + e.getMessage());
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) { }

	/** The screens release the camera themselves. */
	public void surfaceDestroyed(SurfaceHolder holder) { }

	public void onPreviewFrame(byte[] data, Camera camera) {
		if (idle() || data == null) return;
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (data.length < size.width * size.height * 3 / 2) return;
		double red = meanRed(data, size.width, size.height);
		long now = SystemClock.elapsedRealtime();
		if (red < FINGER_RED) { restart(); return; }
		if (start == 0 || samples == 0) { newRun(); start = now; smoothed = low = high = red; }
		samples++;
		smoothed += (red - smoothed) / 2;
		sample(red, smoothed);
		long elapsed = now - start;
		double share = Math.max(MARGIN, SHARE * swing);
		if (below) {
			if (smoothed < low) { low = smoothed; dip = now; }
			if (smoothed - low >= share) {
				below = false;
				high = smoothed;
				if (elapsed >= SETTLE_MS) {
					if (!beats.isEmpty()) beat(60000 / (dip - beats.get(beats.size() - 1)));
					beats.add((double) dip);
					Count++;
				}
			}
		} else {
			high = Math.max(high, smoothed);
			if (high - smoothed >= share) {
				below = true;
				swing = high - low;
				low = smoothed;
				dip = now;
			}
		}
		progress().setProgress((int) Math.min(100, elapsed * 100 / RUN_MS));
		if (elapsed >= RUN_MS) finish();
	}

	/** Mean red value of an NV21 frame (R = 1.164 (Y - 16) + 1.596 (V - 128), clamped to 0..255). */
	private static double meanRed(byte[] nv21, int w, int h) {
		long sum = 0;
		for (int j = 0; j < h; j++) {
			int vu = w * h + (j >> 1) * w;
			for (int i = 0; i < w; i++) {
				int y = Math.max((nv21[j * w + i] & 0xff) - 16, 0);
				int v = (nv21[vu + (i & ~1)] & 0xff) - 128;
				int r = (1192 * y + 1634 * v) >> 10;
				sum += r < 0 ? 0 : r > 255 ? 255 : r;
			}
		}
		return (double) sum / (w * h);
	}

	/** No fingertip: ask for it and begin again. */
	private void restart() {
		texts()[0].setText(prompt());
		newRun();
		progress().setProgress(0);
	}

	private static void newRun() {
		start = 0; Count = 0; samples = 0;
		beats.clear();
		below = false;
		swing = 0;
	}

	/** End of a run: the rate from the beat-to-beat intervals, the flags, and the icons. */
	private void finish() {
		int n = beats.size() - 1;
		if (n < 2) {
			// Too few beats for a rate (no pulse seen): no result, ask for the finger and start over.
			restart();
			return;
		}
		double mean = (beats.get(n) - beats.get(0)) / n;
		boolean a = false;
		for (int i = 1; i <= n; i++) {
			if (Math.abs(beats.get(i) - beats.get(i - 1) - mean) > IRREGULAR * mean) a = true;
		}
		int bpm = (int) Math.round(60000 / mean);
		boolean t = bpm > 100, b = bpm < 60;
		int flags = (a ? 1 : 0) + (b ? 1 : 0) + (t ? 1 : 0);
		result(bpm, a, b, t, flags == 0 ? "normal" : flags == 1 ? "caution" : "danger");
		TextView[] v = texts();
		v[1].setText(String.valueOf(bpm));
		v[2].setText("bpm");
		// Each flag alone is a caution; the condition is a danger when two or more are raised.
		icon(v[3], a ? R.drawable.ic_caution : R.drawable.ic_green);
		icon(v[4], b ? R.drawable.ic_caution : R.drawable.ic_green);
		icon(v[5], t ? R.drawable.ic_caution : R.drawable.ic_green);
		icon(v[6], flags == 0 ? R.drawable.ic_green : flags == 1 ? R.drawable.ic_caution : R.drawable.ic_danger);
		newRun();
		done();
	}

	private static void icon(TextView v, int id) {
		v.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
	}
}
