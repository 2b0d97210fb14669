package com.sdk.blood_pressure;

import android.content.Context;
import android.hardware.Camera;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;

/**
 * CameraPreview's measurement for Monitering: one graph, and run after run until its toggle
 * stops it.
 */
public class CameraPreview3 extends CameraPreview {

	/** This screen's result, as CameraPreview's: only its own measurement sets it. */
	public static int pulsecount;
	public static boolean a, b, t;
	public static String stat = "normal";

	public CameraPreview3(Context context, Camera camera) {
		super(context, camera);
	}

	@Override
	protected void result(int bpm, boolean a, boolean b, boolean t, String stat) {
		pulsecount = bpm; CameraPreview3.a = a; CameraPreview3.b = b; CameraPreview3.t = t; CameraPreview3.stat = stat;
	}
	@Override protected boolean idle() { return Monitering.Start != 0; }
	@Override protected int prompt() { return R.string.ifm; }
	@Override
	protected TextView[] texts() {
		return new TextView[] {Monitering.maxtxt, Monitering.ptxt, Monitering.mintxt,
				Monitering.atxt, Monitering.btxt, Monitering.ttxt, Monitering.stxt};
	}
	@Override protected ProgressBar progress() { return Monitering.mProgress; }
	@Override
	protected void sample(double red, double smooth) {
		Monitering.seriesX.add(new GraphView.GraphViewData(Monitering.dataCount1++, red));
	}
	/** Keeps measuring (torch on, Start 0): the next finger-on frame begins the next run. */
	@Override
	protected void done() { }
}
