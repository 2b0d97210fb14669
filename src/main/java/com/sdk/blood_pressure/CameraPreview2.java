package com.sdk.blood_pressure;

import android.content.Context;
import android.hardware.Camera;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

/**
 * CameraPreview's measurement for Workup: its three graphs (red value, smoothed red, rate
 * of each beat), and one run per press of its start button.
 */
public class CameraPreview2 extends CameraPreview {

	/** This screen's result, as CameraPreview's: only its own measurement sets it. */
	public static int pulsecount;
	public static boolean a, b, t;
	public static String stat = "normal";

	public CameraPreview2(Context context, Camera camera) {
		super(context, camera);
	}

	@Override
	protected void result(int bpm, boolean a, boolean b, boolean t, String stat) {
		pulsecount = bpm; CameraPreview2.a = a; CameraPreview2.b = b; CameraPreview2.t = t; CameraPreview2.stat = stat;
	}
	@Override protected boolean idle() { return Workup.Start != 0; }
	@Override protected int prompt() { return R.string.ifm; }
	@Override
	protected TextView[] texts() {
		return new TextView[] {Workup.maxtxt, Workup.ptxt, Workup.mintxt,
				Workup.atxt, Workup.btxt, Workup.ttxt, Workup.stxt};
	}
	@Override protected ProgressBar progress() { return Workup.mProgress; }
	@Override
	protected void sample(double red, double smooth) {
		Workup.seriesX.add(new GraphView.GraphViewData(Workup.dataCount1++, red));
		Workup.seriesY.add(new GraphView.GraphViewData(Workup.dataCount2++, smooth));
	}
	@Override
	protected void beat(double bpm) {
		Workup.seriesZ.add(new GraphView.GraphViewData(Workup.dataCount3++, bpm));
	}
	@Override
	protected void done() {
		torchOff();
		Workup.Start = 1;
	}
}
