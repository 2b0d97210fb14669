/*
 * Runs a camera-based pulse measurement screen. The activity opens the first back-facing camera
 * and builds the result text views, graph and wake lock. Its PlaceholderFragment inflates the
 * layout, places those views, attaches a CameraPreview to the preview frame and wires the save,
 * start and store buttons. State is shared through static fields, so onCreate must run before the
 * fragment's onCreateView, which sets rootView and exampleSeries1 for onResume and onPause. Start
 * turns on the torch and resets the sample list that a handler loop copies into the graph, and
 * save stores CameraPreview's values and a screenshot.
 */
package com.sdk.blood_pressure;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import ca.uol.aig.fftpack.RealDoubleFFT;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity1 extends Activity {
	/**
	 * Four banner views share one ad container; only mAdView is added at first, and each later one
	 * is attached only after the one before it fails to load.
	 */
	static AdView mAdView;
	static AdView mAdView1;
	static AdView mAdView2;
	static AdView mAdView3;
	boolean mResolvingError;

	private InterstitialAd interstitialAd;
	private InterstitialAd interstitialAd2;

	/**
	 * Root of the fragment's inflated layout, set in onCreateView; onResume and onPause look up
	 * the preview frame through it, so both need the fragment view to exist first.
	 */
	public static View rootView;
	public static Camera mCamera;
	/**
	 * These text views are created in onCreate with the activity as context, then styled and
	 * placed by the fragment, so onCreate has to run before onCreateView.
	 */
	public static TextView ptxt;
	public static TextView mintxt;
	public static TextView midtxt;
	public static TextView maxtxt;
	public static TextView atxt;
	public static TextView btxt;
	public static TextView ttxt;
	public static TextView stxt;
	public static TextView timetxt;
	public static TextView plustxt;
	public static TextView firsttxt;

	public static GraphView graphView1;
	public static GraphView graphView2;
	public static GraphView graphView3;
	public static GraphView graphView4;

	private final Handler mHandler = new Handler();
	private Runnable mTimer1;
	private ViewGroup mViewGroup;

	private static RealDoubleFFT transformer;
	static int blockSize = 2048;

	static int dataCount = 1;

	public static ImageView imageViewDisplaySpectrum;
	static Bitmap bitmapDisplaySpectrum;
	static Canvas canvasDisplaySpectrum;
	static Paint paintSpectrumDisplay;

	static double mGain = 2500.0 / Math.pow(10.0, 4.5);
	static double mRmsSmoothed;
	static double mAlpha = 0.9;

	static String filter;
	static View capView;

	/**
	 * seriesX is the list the graph timer copies on every run; the start button replaces it with a
	 * new empty list, which clears the graph without touching the series object itself.
	 */
	public static List<GraphView.GraphViewData> seriesX;
	public static List<GraphView.GraphViewData> seriesY;
	public static List<GraphView.GraphViewData> seriesZ;
	public static List<GraphView.GraphViewData> seriesA;
	static int t = 0;
	public int mProgressStatus = 0;
	public static ProgressBar mProgress;
	public static double sensorX;
	public static double sensorY;
	public static double sensorZ;
	public static int sinfo;
	public static int[] sensorA = new int[1000];
	static int ad = 1;

	private static final AtomicBoolean processing = new AtomicBoolean(false);
	private static SurfaceHolder previewHolder;
	private static Context context;

	private static PowerManager.WakeLock wakeLock = null;
	private static PowerManager pm = null;

	public static int plusCount;
	private static long startTime = 0;

	private static SensorManager sensorManager;

	private static CameraPreview mPreview;
	private static Camera camera;

	private static SurfaceView preview;
	private static FrameLayout previewFrame;
	static int low = 0;
	static int hi = 0;

	public static Camera.Parameters parameters;

	private static final String TAG = "HeartRateMonitor";

	private static DbOpenHelper mDbOpenHelper;

	public static int CapTime = 0;
	public static int Start = 0;
	/**
	 * onoff is set to 0 when a measurement is started and back to 1 in onPause; Fonoff is set to 1
	 * when the user leaves with the back key.
	 */
	public static int onoff = 1;
	public static int Fonoff = 1;

	static int PERMITION = 0;
	static ToggleButton bt_fonoff;
	private static GraphViewSeries exampleSeries1;
	private static final Object mLock = new Object();
	public static final int RESULT_GALLERY = 0;
	public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;
	public final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
	private static final int REQUEST_CODE_LOCATION = 2;
	public static final int REQUEST_CODE_SETTING_ACTIVITY = 0;
	private static final int REQUEST_RESOLVE_ERROR = 0;
	public int mPrevTimeout;

	/**
	 * Keeps a reference to a view group supplied by the caller.
	 */
	public void onViewGroupCreated(ViewGroup group) {
		mViewGroup = group;
	}

	/**
	 * Reports whether the package manager lists a camera feature at all; it does not check that a
	 * camera can be opened.
	 */
	private boolean checkCameraHardware(Context context) {
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Walks the camera indices in order and opens the first one facing back. With no back camera,
	 * or when Camera.open throws (for example because another app holds it), the exception is only
	 * logged and null is returned, so callers must check for null.
	 */
	public static Camera getCameraInstance() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera c = null;
		try {
			int cameraCount = 0;
			cameraCount = Camera.getNumberOfCameras();
			for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
				Camera.getCameraInfo(camIdx, info);
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					c = Camera.open(camIdx);
					if (c != null) {
						Log.d(TAG, "Camera available.");
						return c;
					}
				}
			}
		} catch (Exception e) {
			Log.d(TAG, "Camera is not available: " + e.getMessage());
		}
		return c;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			// The decor view captured here is the whole window, so screenshots taken later include
			// the ads and status content drawn in it, not just the fragment.
			setContentView(R.layout.activity_main);
			MainActivity1.capView = this.getWindow().getDecorView();
			MainActivity1.context = this;
			// graphView1 is built here rather than in the fragment, because the fragment only adds
			// it to its layout and attaches exampleSeries1 to it.
			graphView1 = new LineGraphView(this, "GraphPlusView");

			interstitialAd = new InterstitialAd(this);
			interstitialAd2 = new InterstitialAd(this);
			interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_1"); // 전면광고1
			interstitialAd2.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_2"); // 전면광고2

			// Load the interstitial ad
			switch (ActivitymainActivity.consentStatus) {
				case PERSONALIZED:
					interstitialAd.loadAd(new AdRequest.Builder().build());
					interstitialAd2.loadAd(new AdRequest.Builder().build());
					break;
				// UNKNOWN consent is handled the same as a refusal, so both cases fall through to
				// the non-personalized request.
				case NON_PERSONALIZED:
				case UNKNOWN:
					// Request non-personalized ads ("npa" => "1")
					Bundle extras = new Bundle();
					extras.putString("npa", "1");

					interstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
					interstitialAd2.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
					break;
			}

			// The camera opened here is the one the fragment's CameraPreview uses; parameters is
			// read only when a camera was found, and the start button later reuses this parameters
			// object to switch on the torch.
			mCamera = getCameraInstance();
			if (mCamera != null)
				parameters = mCamera.getParameters();
			imageViewDisplaySpectrum = new ImageView(this);

			mintxt = new TextView(this);
			midtxt = new TextView(this);
			maxtxt = new TextView(this);
			timetxt = new TextView(this);
			plustxt = new TextView(this);
			ptxt = new TextView(this);
			atxt = new TextView(this);
			btxt = new TextView(this);
			ttxt = new TextView(this);
			stxt = new TextView(this);

			mDbOpenHelper = new DbOpenHelper(this);

			// 절전모드가 되어도 계속 켜놓겠다.
			pm = (PowerManager) getSystemService(POWER_SERVICE);
			// The lock is only created here, never acquired; onResume replaces it with a new lock
			// and acquires that one.
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WAKELOCK");

			// After recreation the framework restores the fragment itself, so adding it again only
			// on a fresh start avoids two fragments in the container.
			if (savedInstanceState == null) {
				getFragmentManager().beginTransaction()
						.add(R.id.container, new PlaceholderFragment())
						.commit();
			}
		} catch (Exception e) {
			// Any failure during setup is reported as a long toast instead of ending the activity,
			// so later code can meet null fields.
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		Fonoff = 1;
		// At most one interstitial is shown: the second is tried only when the first is missing or
		// has not finished loading.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		else {
			if (interstitialAd2 != null && interstitialAd2.isLoaded()) {
				interstitialAd2.show();
			}
		}

		this.finish();
		super.onBackPressed();
	}

	/**
	 * A placeholder fragment containing a simple view.
	 */
	public static class PlaceholderFragment extends Fragment {

		public PlaceholderFragment() {
		}

		View.OnClickListener mClickListener = new View.OnClickListener() {

			// Handles all three buttons in one listener by switching on the clicked view's id;
			// each branch catches its own exceptions, so a failed action never propagates out of
			// the click.
			public void onClick(View v) {
				switch (v.getId()) {

					case R.id.button1:
						try {
							// Nothing is saved until CameraPreview has a non-zero pulse count;
							// with zero the click does nothing.
							if (CameraPreview.pulsecount!=0) {
								Activity act = getActivity();
								mDbOpenHelper.open();

								Date date = new Date();
								// The seconds-precision timestamp becomes the screenshot file
								// name, so two saves in the same second write to the same file
								// name.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String formattedDate = sdf.format(date);

								boolean result = mDbOpenHelper.insertColumn(date, CameraPreview.pulsecount, CameraPreview.a, CameraPreview.t,
										CameraPreview.b, CameraPreview.stat, true);
								if (result == true) {
									Toast.makeText(act, "Saved", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(act, "save fail", Toast.LENGTH_SHORT).show();
								}
								mDbOpenHelper.close();
								try {
									// The label shows the minute-precision save time while the
									// window is captured, then goes back to the prompt text.
									maxtxt.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));

									screenshot(MainActivity1.capView, formattedDate);
									maxtxt.setText(R.string.hello_world);
								} catch (Exception e) {
									e.printStackTrace();

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case R.id.startmain:
						try {
							// Switching on the torch lights the finger over the lens; with no
							// camera opened, mCamera and parameters are null and this branch ends
							// in the catch.
							parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							mCamera.setParameters(parameters);
							onoff = 0;
							// Starting over means a fresh sample list and zeroed CameraPreview
							// counters, so values from a previous run do not mix into the new
							// graph.
							seriesX = new ArrayList<GraphView.GraphViewData>();
							dataCount = 0;
							CameraPreview.smoothed = 0.0;
							CameraPreview.Count = 0;
							CameraPreview.start = 0;
							mCamera.startPreview();
						} catch (Exception e) {
							Toast.makeText(rootView.getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}

						break;
					case R.id.paid:
						try {
							Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.sdk.cardiac_diagnosis");
							// Opens the store listing in whichever app handles a VIEW intent for
							// that URI; if none does, startActivity throws and the exception is
							// only printed.
							Intent intent = new Intent(Intent.ACTION_VIEW,uri);
							startActivity(intent);
						}
						catch (Exception e) {
							e.printStackTrace();
						}

						break;

				}
			}

		};

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {

			try {
				rootView = inflater.inflate(R.layout.activity_main_activity1,
						container, false);
				// Each banner is built with the application context, so the ad views do not hold
				// the fragment's activity.
				mAdView = new AdView(getActivity().getApplicationContext());
				mAdView.setAdSize(AdSize.SMART_BANNER);
				mAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_1");

				mAdView1 = new AdView(getActivity().getApplicationContext());
				mAdView1.setAdSize(AdSize.SMART_BANNER);
				mAdView1.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_2");

				mAdView2 = new AdView(getActivity().getApplicationContext());
				mAdView2.setAdSize(AdSize.SMART_BANNER);
				mAdView2.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_3");

				mAdView3 = new AdView(getActivity().getApplicationContext());
				mAdView3.setAdSize(AdSize.SMART_BANNER);
				mAdView3.setAdUnitId("YOUR_BANNER_AD_UNIT_ID_4");


				LinearLayout ll = (LinearLayout)rootView.findViewById(R.id.AdV);
				ll.addView(mAdView);

				// Each banner falls back to the next one when it fails to load
				switch (ActivitymainActivity.consentStatus) {
					case PERSONALIZED:
						mAdView.loadAd(new AdRequest.Builder().build());

						mAdView.setAdListener(new AdListener() {
							@Override
							public void onAdFailedToLoad(int errorCode){

								// The parent check keeps a banner from being added to the
								// container twice, since adding a view that already has a parent
								// throws.
								if (mAdView1.getParent() == null) ((LinearLayout)rootView.findViewById(R.id.AdV)).addView(mAdView1);
								mAdView1.loadAd(new AdRequest.Builder().build());
							}
						});

						mAdView1.setAdListener(new AdListener() {
							@Override
							public void onAdFailedToLoad(int errorCode){
								if (mAdView2.getParent() == null) ((LinearLayout)rootView.findViewById(R.id.AdV)).addView(mAdView2);
								mAdView2.loadAd(new AdRequest.Builder().build());
							}
						});

						mAdView2.setAdListener(new AdListener() {
							@Override
							public void onAdFailedToLoad(int errorCode){
								if (mAdView3.getParent() == null) ((LinearLayout)rootView.findViewById(R.id.AdV)).addView(mAdView3);
								mAdView3.loadAd(new AdRequest.Builder().build());
							}
						});

						break;
					case NON_PERSONALIZED:
					case UNKNOWN:
						Bundle extras = new Bundle();
						extras.putString("npa", "1");
						mAdView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());

						mAdView.setAdListener(new AdListener() {
							@Override
							public void onAdFailedToLoad(int errorCode){
								if (mAdView1.getParent() == null) ((LinearLayout)rootView.findViewById(R.id.AdV)).addView(mAdView1);
								// The non-personalized extras are rebuilt in each listener so
								// every fallback banner is also requested without personalization.
								Bundle extras = new Bundle();
								extras.putString("npa", "1");
								mAdView1.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
							}
						});

						mAdView1.setAdListener(new AdListener() {
							@Override
							public void onAdFailedToLoad(int errorCode){
								if (mAdView2.getParent() == null) ((LinearLayout)rootView.findViewById(R.id.AdV)).addView(mAdView2);
								Bundle extras = new Bundle();
								extras.putString("npa", "1");
								mAdView2.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
							}
						});

						mAdView2.setAdListener(new AdListener() {
							@Override
							public void onAdFailedToLoad(int errorCode){
								if (mAdView3.getParent() == null) ((LinearLayout)rootView.findViewById(R.id.AdV)).addView(mAdView3);
								Bundle extras = new Bundle();
								extras.putString("npa", "1");
								mAdView3.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
							}
						});
						break;
				}

				maxtxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_finger,0,0,0);
				maxtxt.setText(R.string.hello_world);
				atxt.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_white,0,0);
				atxt.setText(R.string.arrhyth);
				btxt.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_white,0,0);
				btxt.setText(R.string.brady);
				ttxt.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_white,0,0);
				ttxt.setText(R.string.tachy);
				stxt.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.ic_white,0,0);
				stxt.setText("Condition");
				// The series starts empty and the timer started in onResume fills it from seriesX.
				seriesX = new ArrayList<GraphView.GraphViewData>();
				exampleSeries1 = new GraphViewSeries(new GraphView.GraphViewData[]{});

				mProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);

				// Getting reference to buttons in the layout
				Button captureimg = (Button) rootView.findViewById(R.id.button1);

				Button startbtn = (Button) rootView.findViewById(R.id.startmain);
				Button paid = (Button) rootView.findViewById(R.id.paid);


				captureimg.setOnClickListener(mClickListener);
				startbtn.setOnClickListener(mClickListener);
				paid.setOnClickListener(mClickListener);

				graphView1.addSeries(exampleSeries1);
				graphView1.setScalable(false);
				((LinearLayout) rootView.findViewById(R.id.graph1))
						.addView(graphView1);

				LinearLayout layout5 = (LinearLayout) rootView
						.findViewById(R.id.graph5);
				LinearLayout pack2 = (LinearLayout) rootView
						.findViewById(R.id.bpm);
				LinearLayout pack3 = (LinearLayout) rootView
						.findViewById(R.id.comment);

				mintxt.setGravity(Gravity.CENTER);
				midtxt.setGravity(Gravity.CENTER);
				maxtxt.setGravity(Gravity.CENTER);

				mintxt.setTextSize(25);
				midtxt.setTextSize(15);

				// One params object with weight 1 is shared by the five result labels, giving each
				// an equal share of the spare space in its row; mintxt, midtxt and maxtxt keep
				// their default params.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.weight = 1;
				pack3.addView(maxtxt);

				ptxt.setTextSize(30);
				ptxt.setGravity(Gravity.CENTER);
				atxt.setGravity(Gravity.CENTER);
				btxt.setGravity(Gravity.CENTER);
				ttxt.setGravity(Gravity.CENTER);
				stxt.setGravity(Gravity.CENTER);
				ptxt.setLayoutParams(lp);
				atxt.setLayoutParams(lp);
				btxt.setLayoutParams(lp);
				ttxt.setLayoutParams(lp);
				stxt.setLayoutParams(lp);
				pack2.addView(ptxt);
				pack2.addView(mintxt);

				layout5.addView(atxt);
				layout5.addView(btxt);
				layout5.addView(ttxt);
				layout5.addView(stxt);

				// plustxt is rebound to the view from the layout, replacing the text view created
				// in onCreate.
				plustxt = (TextView) rootView.findViewById(R.id.plus);
				plustxt.setGravity(Gravity.CENTER);
				plustxt.setTextSize(13);
				plustxt.setTextColor(Color.RED);

				// Create our Preview view and add it to the preview frame
				previewFrame = (FrameLayout) rootView
						.findViewById(R.id.previewFrame);
				// The preview is built on the camera opened in onCreate; onResume builds a new one
				// only after onPause has released the camera.
				mPreview = new CameraPreview(rootView.getContext(), mCamera);
				previewFrame.addView(mPreview);


		} catch (Exception e) {
		}
			// Setup failures are swallowed, so this can return a partly filled view and leave
			// later buttons or views unset.
			return rootView;
		}


	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopping here means the next start has to go through the start button again, since the
		// counters are zeroed and the run flag is cleared.
		MainActivity1.mAdView.pause();
		onoff = 1;
		CameraPreview.Count = 0;
		CameraPreview.start = 0;
		// Giving the camera back on pause lets other apps open it; onResume opens it again and
		// attaches a new preview.
		// releaseCamera() clears mPreview, so keep the view to remove it afterwards
		CameraPreview oldPreview = mPreview;
		releaseCamera();
		previewFrame = (FrameLayout) rootView.findViewById(R.id.previewFrame);
		previewFrame.removeView(oldPreview);

		// The graph refresh and the wake lock stop here; onResume starts them again.
		mHandler.removeCallbacks(mTimer1);
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * Detaches the frame callback and the surface callback before releasing, so no preview frame
	 * or surface event reaches the released camera. Nulling both fields is what makes onResume
	 * open a new camera; when mCamera is already null the method does nothing.
	 */
	private void releaseCamera() {
		if (MainActivity1.mCamera != null) {
			MainActivity1.mCamera.setPreviewCallback(null);
			if (MainActivity1.mPreview != null) {
				MainActivity1.mPreview.getHolder().removeCallback(
						MainActivity1.mPreview);
			}
			MainActivity1.mCamera.release();
			MainActivity1.mCamera = null;
			MainActivity1.mPreview = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MainActivity1.mAdView.resume();
		// On the first resume the camera from onCreate is still open and the fragment has already
		// attached its preview, so a new one is opened only after onPause released it.
		if (mCamera == null) {

			// Create our Preview view and add it to the preview frame
			mCamera = getCameraInstance();
			mPreview = new CameraPreview(this, mCamera);
			previewFrame = (FrameLayout) rootView
					.findViewById(R.id.previewFrame);
			previewFrame.addView(mPreview);
		}
		pm = (PowerManager) getSystemService(POWER_SERVICE);
		// A new FULL_WAKE_LOCK is created and acquired on every resume, keeping the screen on
		// while the measurement runs; onPause releases it.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");

		wakeLock.acquire();
		// startTime marks when this resume began and is reset every time the activity comes back.
		startTime = System.currentTimeMillis();

		// Keeps refreshing the graph with the collected samples
		mTimer1 = new Runnable() {
			@Override
			public void run() {
				// Copies whatever seriesX holds at that moment into an array of the same size and
				// replaces the graph data, then reposts itself with no delay, so it runs again on
				// each pass of the main thread's queue until onPause removes it.
				GraphView.GraphViewData[] data = new GraphView.GraphViewData[seriesX
						.size()];
				seriesX.toArray(data);
				exampleSeries1.resetData(data);
				mHandler.post(this);
			}
		};

		// The first refresh waits 100 ms; after that the runnable keeps itself going.
		mHandler.postDelayed(mTimer1, 100);

	}



	static String start;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	/**
	 * Captures the view through its drawing cache and writes it as a JPEG at full quality into the
	 * DCIM folder's "Heart diagnosis" subfolder. A failed mkdirs is only logged, so the write then
	 * fails with an IOException that is printed and not thrown; other exceptions reach the caller.
	 */
	public static void screenshot(View v, String mFileName) throws Exception {
		v.setDrawingCacheEnabled(true);
		Bitmap bm = v.getDrawingCache();

		File file = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				"Heart diagnosis");
		if (!file.exists()) {
			if (!file.mkdirs()) {
				Log.d("Heart diagnosis", "failed to create directory");
			}
		}

		// save view into jpg file
		File file1 = new File(file.getPath() + File.separator + mFileName
				+ ".jpg");
		try {
			file1.createNewFile();
			// The try-with-resources closes the stream before the media scanner is handed the
			// file, so the scanner sees the finished image.
			try (FileOutputStream fos = new FileOutputStream(file1)) {
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
			new SingleMediaScanner(context, file1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The drawing cache is turned off again so the view does not keep the captured bitmap.
		v.setDrawingCacheEnabled(false);
	}

}
