/*
 * Measures a pulse by lighting the rear camera's torch and handing preview frames to
 * CameraPreview3. A looping handler task copies seriesX into the graph, and the screen also shows
 * text views for the result and the caution flags. The bstartm toggle starts and stops a plain
 * measurement. The record toggle also records the screen: from Android Q through the
 * MediaProjectionAccessService foreground service, and below Q through a MediaRecorder fed by a
 * VirtualDisplay, after the user has granted screen-capture consent in onActivityResult. Stopping
 * a recording, or pressing button1m, saves CameraPreview3's result through DbOpenHelper; button1m
 * also writes a JPEG screenshot. Most state lives in static fields that outlive one instance, so
 * every start and stop path resets them itself.
 */
package com.sdk.blood_pressure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Because most fields are static, a new instance finds the values the last one left behind. That
 * is why onBackPressed and the toggle paths reset them, and why onDestroy gives the camera back.
 */
public class Monitering extends Activity{

	/**
	 * The rear camera from getCameraInstance. It is null when none opened, and releaseCamera sets
	 * it to null. The click paths and onResume reopen it when it is null.
	 */
	public static Camera mCamera;
	private static FrameLayout previewFrame;
	private   ToggleButton bt_bstart1;
	public static int[] sensorA=new int[1000];
	public static int Start=1,Fonoff=1;
	public static TextView ptxt,infor,mintxt,midtxt,atxt,btxt,ttxt,stxt,maxtxt,plustxt,timetxt;
	/**
	 * Parameters read once from mCamera and then reused. Each path changes only the flash mode and
	 * writes the whole set back with setParameters.
	 */
	public static Parameters parameters;
	private static Context context;
	private static PowerManager pm;
	/**
	 * Acquired in onResume and released in onPause. The lock made in onCreate is replaced in
	 * onResume before it is ever acquired.
	 */
	private static PowerManager.WakeLock wakeLock;
	/**
	 * Created during construction on the UI thread, so its tasks (mTimer1) run on the main looper
	 * next to the views they update.
	 */
	private final Handler mHandler = new Handler();
	private Date dt;
	private final static String TAG = null;
	private InterstitialAd interstitialAd;
	private  Runnable mTimer1;
	private static GraphViewSeries exampleSeries1, exampleSeries2, exampleSeries3, exampleSeries4;
	private static  DbOpenHelper mDbOpenHelper ;
	public static View rootView;
	static View capView;
	int mScreenDensity;
	public static double sensorX,sensorY,sensorZ,sensorW;
	private MediaProjectionManager mgr;
	/**
	 * Points shown by graphView1. A start or stop swaps in a new empty list instead of clearing
	 * the old one, and the next mTimer1 pass then shows an empty graph. seriesY and seriesZ are
	 * replaced only in onBackPressed.
	 */
	public static List<GraphViewData> seriesX;
    public static List<GraphViewData> seriesY;
	public static List<GraphViewData> seriesZ;
	public static List<GraphViewData> seriesW;
	public static int dataCount1=0,dataCount2=0,dataCount3=0;
	/**
	 * Defaults that onCreate overwrites with the display size in pixels. The pair is used both as
	 * the recorded video size and as the virtual display size.
	 */
	int DISPLAY_WIDTH = 720;
    int DISPLAY_HEIGHT = 1280;
    /**
     * A 14-digit yyyyMMddHHmmss timestamp set when recording starts. It names the .mp4 in
     * initRecorder, in the service extras, and in the media scan on stop, so all three point at
     * the same file.
     */
    private String filename = "";
    public static ProgressBar mProgress;
    /**
     * Null between onStop and onStart. Every other use expects a live instance.
     */
    static MediaRecorder mMediaRecorder;
    static MediaProjection mMediaProjection;
    static VirtualDisplay mVirtualDisplay;
    final int sdk = android.os.Build.VERSION.SDK_INT;
    private static final int REQUEST_CODE = 1000;
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    private static final int REQUEST_SCREENCAST = 59706;
    /**
     * Registered on the projection created before Q, so that a projection the system stops also
     * stops the recorder.
     */
    private static MediaProjectionCallback mMediaProjectionCallback;
    MediaProjectionManager mProjectionManager;
    /**
     * Static so that the static nested MediaProjectionCallback can uncheck it.
     */
    private static ToggleButton mToggleButton;
	public static GraphView graphView1,graphView2,graphView3,graphView4;
	static AdView mAdView;
	AdView mAdView1,mAdView2,mAdView3;
	static private CameraPreview3 mPreview;
	public static ImageView imageViewDisplaySpectrum;
	public int mPrevTimeout;
	Intent MediaProjectionServiceintent;
	private int FOREGROUND_SERVICE_ID=1000;

    /**
     * Walks the camera ids and opens the first back-facing camera, returning at once. If no camera
     * faces back, or open or getCameraInfo throws (for example, the camera is in use), the
     * exception is logged and null is returned. c stays null unless open succeeded, and that case
     * has already returned.
     */
    public static Camera getCameraInstance(){
		Camera c = null;
		try {
			CameraInfo info = new CameraInfo();
			int no = Camera.getNumberOfCameras();
			for (int i = 0; i < no; i++) {
				Camera.getCameraInfo(i, info);
				if (info.facing == CameraInfo.CAMERA_FACING_BACK) {
					c = Camera.open(i);
					if (c != null)
						return c;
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
		setContentView(R.layout.activity_monitering);
		MediaProjectionServiceintent = new Intent(this,MediaProjectionAccessService.class);
        mgr=(MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
		// Four banners are created, but only mAdView is added to AdVm now. The others are appended
		// only as each earlier one fails.
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
		mAdView1 = new AdView(this);
		mAdView1.setAdSize(AdSize.SMART_BANNER);
		mAdView1.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
		mAdView2 = new AdView(this);
		mAdView2.setAdSize(AdSize.SMART_BANNER);
		mAdView2.setAdUnitId("ca-app-pub-0000000000000000/0000000003");
		mAdView3 = new AdView(this);
		mAdView3.setAdSize(AdSize.SMART_BANNER);
		mAdView3.setAdUnitId("ca-app-pub-0000000000000000/0000000004");
		LinearLayout rl = (LinearLayout) findViewById(R.id.AdVm);
		rl.addView(mAdView);

		// Each banner that fails to load falls back to the next one
		switch (ActivitymainActivity.consentStatus) {
			// UNKNOWN consent is treated like NON_PERSONALIZED: the request carries the npa=1
			// extra, which asks AdMob for non-personalized ads. If consentStatus matches neither
			// case, no banner is requested.
			case NON_PERSONALIZED:
			case UNKNOWN:
				Bundle extras = new Bundle();
				extras.putString("npa", "1");
				mAdView.loadAd(new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.build());
				mAdView.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						LinearLayout rl = (LinearLayout) findViewById(R.id.AdVm);
						// The getParent check keeps the view from being added twice if the failure
						// callback fires again. addView throws for a child that already has a
						// parent.
						if (mAdView1.getParent() == null) rl.addView(mAdView1);
						Bundle extras = new Bundle();
						extras.putString("npa", "1");
						mAdView1.loadAd(new AdRequest.Builder()
								.addNetworkExtrasBundle(AdMobAdapter.class, extras)
								.build());
					}
				});
				mAdView1.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {

						LinearLayout rl = (LinearLayout) findViewById(R.id.AdVm);
						if (mAdView2.getParent() == null) rl.addView(mAdView2);
						Bundle extras = new Bundle();
						extras.putString("npa", "1");
						mAdView2.loadAd(new AdRequest.Builder()
								.addNetworkExtrasBundle(AdMobAdapter.class, extras)
								.build());
					}
				});
				mAdView2.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						LinearLayout rl = (LinearLayout) findViewById(R.id.AdVm);
						if (mAdView3.getParent() == null) rl.addView(mAdView3);
						Bundle extras = new Bundle();
						extras.putString("npa", "1");
						mAdView3.loadAd(new AdRequest.Builder()
								.addNetworkExtrasBundle(AdMobAdapter.class, extras)
								.build());
					}});
				break;
			// Same fallback chain, but the requests carry no extras.
			case PERSONALIZED:
				mAdView.loadAd(new AdRequest.Builder().build());
				mAdView.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						LinearLayout rl = (LinearLayout) findViewById(R.id.AdVm);
						if (mAdView1.getParent() == null) rl.addView(mAdView1);
						mAdView1.loadAd(new AdRequest.Builder().build());
					}
				});
				mAdView1.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {

						LinearLayout rl = (LinearLayout) findViewById(R.id.AdVm);
						if (mAdView2.getParent() == null) rl.addView(mAdView2);
						mAdView2.loadAd(new AdRequest.Builder().build());
					}
				});
				mAdView2.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {
						LinearLayout rl = (LinearLayout) findViewById(R.id.AdVm);
						if (mAdView3.getParent() == null) rl.addView(mAdView3);
						mAdView3.loadAd(new AdRequest.Builder().build());
					}});
				break;
		}
		// The whole window's decor view, which button1m captures as a screenshot. It includes the
		// text views and the graph.
		capView =getWindow().getDecorView();
    	Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        DISPLAY_WIDTH = size.x;
        DISPLAY_HEIGHT = size.y;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mScreenDensity = metrics.densityDpi;
		// Made here for the first start. onStop releases it and onStart makes a new one.
		mMediaRecorder = new MediaRecorder();
		bt_bstart1 = (ToggleButton) findViewById(R.id.bstartm);
        mToggleButton = (ToggleButton) findViewById(R.id.toggle);
        Button btn1 = (Button) findViewById(R.id.button1m);
    	context = this;
        graphView1 = new LineGraphView(this , "GraphPlusView") ;
		imageViewDisplaySpectrum = new ImageView(this);
    	// May be null when no back camera opens. parameters is read only when a camera came back,
    	// and CameraPreview3 receives the camera as it is.
    	mCamera = getCameraInstance();
        if (mCamera != null)parameters = mCamera.getParameters();
        mPreview = new CameraPreview3(this, mCamera);
     		infor = new TextView(this);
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
			atxt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_white, 0, 0);
    		atxt.setText(R.string.arrhyth);
			btxt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_white, 0, 0);
    		btxt.setText(R.string.brady);
			ttxt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_white, 0, 0);
			ttxt.setText(R.string.tachy);
			stxt.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_white, 0, 0);
			stxt.setText("Condition");
			maxtxt.setText(R.string.ifm);
			pm = (PowerManager) this				
					.getSystemService(Context.POWER_SERVICE);
			//noinspection deprecation
			wakeLock = pm.newWakeLock(					
					PowerManager.FULL_WAKE_LOCK, "WAKELOCK");
			// Each pass copies seriesX into an array, hands it to exampleSeries1, and reposts
			// itself with no delay. The graph therefore refreshes on every main-looper turn until
			// onPause removes the handler's callbacks.
			mTimer1 = new Runnable() { 
    	    	@Override 
    	    	public void run() 
    	    	{ 
    	                 GraphViewData [] data= new GraphViewData[seriesX.size()];
    	     	         seriesX.toArray(data);
    	     	         exampleSeries1.resetData(data);
    	                 mHandler.post(this);  
    	             }  
    	         };
            // Posting before seriesX and exampleSeries1 are assigned is fine. The task runs on
            // this same thread only after onCreate returns, and by then the next lines have set
            // both.
            mHandler.postDelayed(mTimer1, 100);
            seriesX = new ArrayList<GraphViewData>();
            exampleSeries1 = new GraphViewSeries ( new GraphViewData[] { } );
            graphView1.addSeries(exampleSeries1); 
            graphView1.setViewPort( 0.0, 0.0) ; 
            graphView1.setScalable(false);
            graphView1.getGraphViewStyle().setNumVerticalLabels(0);
            LinearLayout gl = (LinearLayout) findViewById(R.id.gm);
            LinearLayout ca = (LinearLayout) findViewById(R.id.cautionm);
			LinearLayout inf = (LinearLayout) findViewById(R.id.information);
			LinearLayout bpL = (LinearLayout) findViewById(R.id.bpm_m);
            mintxt.setGravity(Gravity.CENTER);
    		midtxt.setGravity(Gravity.CENTER);
    		maxtxt.setGravity(Gravity.CENTER);
			maxtxt.setTextSize(15);
    		// One weighted LayoutParams object is shared by ptxt and the four caution texts, so
    		// each takes an equal share of its row.
    		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    		lp.weight = 1;
			ptxt.setTextSize(100);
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
			bpL.addView(ptxt);
			bpL.addView(mintxt);
			ca.addView(atxt);
			ca.addView(btxt);
			ca.addView(ttxt);
			ca.addView(stxt);
			inf.addView(infor);
			mProgress = (ProgressBar)findViewById(R.id.progress_barm);
            gl.addView(graphView1);
            previewFrame = (FrameLayout) findViewById(R.id.previewFrameM);
        	previewFrame.addView(mPreview);
        	// All three buttons share one listener, which branches on the view id.
        	bt_bstart1.setOnClickListener(mClickListener);
            mToggleButton.setOnClickListener(mClickListener);
        	btn1.setOnClickListener(mClickListener);
	}

    @Override
    public void onStart(){
        super.onStart();
        // onStop gives the recorder back; a new one serves the toggle and onActivityResult, which
        // runs before onResume.
        if(mMediaRecorder==null)mMediaRecorder = new MediaRecorder();
    }

    @Override
    public void  onStop(){
        super.onStop();
        if(mMediaRecorder!=null){
            mMediaRecorder.release();
            mMediaRecorder=null;
        }
    }

    @Override
    public void onBackPressed() {
		Start=1;	
	    seriesX = new ArrayList<GraphViewData>();
		seriesY = new ArrayList<GraphViewData>();
		seriesZ = new ArrayList<GraphViewData>();
		dataCount1=0;
		dataCount2=0;
		dataCount3=0;
		CameraPreview3.samples=0;
		releaseCamera();
        finish();
		super.onBackPressed();
	}

	@Override
    protected void onPause() {
		super.onPause();
		mAdView.pause();
		// Zeroes CameraPreview3's Count and start fields every time the screen is left.
		CameraPreview3.Count=0;
        CameraPreview3.start=0;
        // The graph loops and the wake lock stop here; onResume starts them again.
        mHandler.removeCallbacksAndMessages(null);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
    
    
    @Override
    protected void onResume() {
		super.onResume();
		mAdView.resume();
        if (mCamera==null){
            mCamera = getCameraInstance();
            mPreview = new CameraPreview3(this, mCamera);
            previewFrame = (FrameLayout) findViewById(R.id.previewFrameM);
            previewFrame.addView(mPreview);
        }
		// MediaProjection exists only from Lollipop, so the manager is fetched only there.
		if(sdk >=android.os.Build.VERSION_CODES.LOLLIPOP){
            mProjectionManager=(MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        }
		pm = (PowerManager) this			
				.getSystemService(Context.POWER_SERVICE);
		//noinspection deprecation
		wakeLock = pm.newWakeLock(					
				PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");			
		// A new lock object is made on each resume. onPause releases whichever one is held.
		wakeLock.acquire();
		mTimer1 = new Runnable() { 
	    	@Override 
	    	public void run() 
	    	{ 
	                 GraphViewData [] data= new GraphViewData[seriesX.size()];
	     	         seriesX.toArray(data);
	     	         exampleSeries1.resetData(data);
	                 mHandler.post(this);  
	             }  
	         };
         mHandler.postDelayed(mTimer1, 100);
    }

	/**
	 * The preview callback is cleared first, so that no frame reaches the camera while it is being
	 * released. The preview is unhooked from its surface holder so later surface events skip the
	 * dead camera. Both fields become null, which makes later paths reopen the camera.
	 */
	private void releaseCamera(){
		if (mCamera != null){
	        mCamera.setPreviewCallback(null);
            if (mPreview!=null)mPreview.getHolder().removeCallback(mPreview);
			mCamera.release();        // release the camera for other applications
			mCamera = null;
            mPreview=null;
		}
	}

/**
 * Takes the view's drawing cache as a bitmap and writes it at full JPEG quality as <time>.jpg
 * under DCIM/Heart diagnosis. It then hands the file to SingleMediaScanner. If mkdirs fails, that
 * is only logged, and the write that follows fails with an IOException that is caught below.
 */
public static void screenshot(View view,String time)throws Exception{
    // create bitmap screen capture
    view.setDrawingCacheEnabled(true);
    Bitmap bitmap = view.getDrawingCache();
    File imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Heart diagnosis");
    if (! imagePath.exists()){
        if (! imagePath.mkdirs()) {
            Log.d("Heart diagnosis", "failed to create directory");

        }
    }
    File imageFile = new File(imagePath.getPath() + File.separator +time+".jpg");
    try {
        imageFile.createNewFile();
        // try-with-resources closes the stream even when compress throws.
        try (OutputStream fout = new FileOutputStream(imageFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
        }
        new SingleMediaScanner(context, imageFile);
    } catch (IOException e) {
        e.printStackTrace();
    }
    view.setDrawingCacheEnabled(false);
}

    OnClickListener mClickListener = new OnClickListener() {
	    @Override
	    public void onClick(View v) {
	    	switch (v.getId()) {
	    	case (R.id.bstartm):	
	    		// isChecked already holds the state after this click: checked means start,
	    		// unchecked means stop.
	    		if(((ToggleButton)v).isChecked()){
	    		       try{ 
	    				   if (mCamera == null) {
	                           mCamera = getCameraInstance();
	                           if (mCamera != null)parameters = mCamera.getParameters();
	                       }
	    			       // Torch mode keeps the flash lit for as long as the measurement runs.
	    			       // The stop branch turns it off again.
	    			       parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
	    				   mCamera.setParameters(parameters);
	    				   // Start is 0 while measuring and 1 when idle. Every start and stop path
	    				   // sets it, together with resetting seriesX, the three data counters and
	    				   // CameraPreview3.samples.
	    				   Start=0;
	    				   // smoothed is reset only when a measurement starts, not when it stops.
	    				   CameraPreview3.smoothed=0;
	    				   seriesX = new ArrayList<GraphViewData>();
	    				   dataCount1=0;
	    				   dataCount2=0;
	    				   dataCount3=0;
	    				   CameraPreview3.samples=0;
                           bt_bstart1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recordstop, 0, 0, 0);
	    			} catch (Exception e) {
	                    e.printStackTrace();
	                }
	    		}else{
	    			try{
	    				Start=1;
	    				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
	    				mCamera.setParameters(parameters);
	    				seriesX = new ArrayList<GraphViewData>();
	    				dataCount1=0;
	    				dataCount2=0;
	    				dataCount3=0;
	    				CameraPreview3.samples=0;
                        bt_bstart1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_start, 0, 0, 0);
	    			} catch (Exception e) {
	                    e.printStackTrace();
	                }
	    		}
			    break;		
		// Screen recording needs MediaProjection, so below Lollipop this button only shows a
		// toast.
		case(R.id.toggle):
			try{
				if(sdk >=android.os.Build.VERSION_CODES.LOLLIPOP){
                    if(((ToggleButton)v).isChecked()){
                        if (mCamera == null) {
                            mCamera = getCameraInstance();
                            if (mCamera != null)parameters = mCamera.getParameters();
                        }
                        parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(parameters);
                        Start=0;
                        dt = new Date();
                        filename = new SimpleDateFormat("yyyyMMddHHmmss").format(dt);
                        	// From Q, consent is asked for here, and onActivityResult starts the
                        	// service that records. Below Q the recorder is prepared first;
                        	// shareScreen then asks for consent, or starts at once if a projection
                        	// already exists.
                        	if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                startActivityForResult(mgr.createScreenCaptureIntent(), REQUEST_SCREENCAST);
                            }else{
                                initRecorder(filename);
                                shareScreen();
							}
                        seriesX = new ArrayList<GraphViewData>();
                        dataCount1=0;
                        dataCount2=0;
                        dataCount3=0;
                        CameraPreview3.samples=0;
                        mToggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_recordstop, 0, 0, 0);
                    }else{

                        Start=1;
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                        	// From Q the recording belongs to the service, so stopping the service
                        	// ends it.
                        	stopService(MediaProjectionServiceintent);
						}else {
                            try {
                                // Throws when the recording holds no data yet, or prepare failed.
                                mMediaRecorder.stop();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            // reset returns the recorder to its initial state, so that
                            // initRecorder can configure it again on the next start.
                            mMediaRecorder.reset();
                            // Releases the virtual display and stops the projection, so the next
                            // recording asks for consent again.
                            stopScreenSharing();
                        }
                        Log.v(TAG, "Stopping Recording");
						// A result is saved only when CameraPreview3.pulsecount is not 0; the torch
						// is turned off either way. The last argument, false, marks this as a
						// recorded measurement; the button1m path passes true.
						if(CameraPreview3.pulsecount!=0) {
                            mDbOpenHelper.open();
                            if (mDbOpenHelper.insertColumn(dt, CameraPreview3.pulsecount, CameraPreview3.a, CameraPreview3.t, CameraPreview3.b, CameraPreview3.stat,false)) {
                                Toast toast = Toast.makeText(Monitering.this, "Saved", Toast.LENGTH_SHORT);
                                toast.show();
                            } else {
                                Toast toast = Toast.makeText(Monitering.this, "save fail", Toast.LENGTH_SHORT);
                                toast.show();
                            }
                            mDbOpenHelper.close();

                            // Rebuilds the path that initRecorder or the service wrote to, from
                            // the same filename. The video is scanned only when a result was
                            // saved.
                            File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Heart diagnosis");
                            File filepath_video = new File(video.getPath() + File.separator + filename + ".mp4");
                            new SingleMediaScanner(context, filepath_video);
                        }
                        // The camera may have been released while recording, so it is reopened
                        // before the torch is switched off.
                        try {
                            if (mCamera == null) {
                                mCamera = getCameraInstance();
                                if (mCamera != null) parameters = mCamera.getParameters();
                            }
                            parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                            mCamera.setParameters(parameters);
                            seriesX = new ArrayList<GraphViewData>();
                            dataCount1 = 0;
                            dataCount2 = 0;
                            dataCount3 = 0;
                            CameraPreview3.samples = 0;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        infor.setText("");
                        mToggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_record, 0, 0, 0);
                    }
				}else{
					Toast toast = Toast.makeText(Monitering.this, "Android OS version of this device is not supported.", Toast.LENGTH_SHORT);
					toast.show();
				}
			} catch (Exception e) {
	            e.printStackTrace();
	        }
			break;				
		case(R.id.button1m):	
		     try{
                 // Without a pulse count nothing is saved and no screenshot is taken.
                 if (CameraPreview3.pulsecount != 0) {
                     mDbOpenHelper.open();
                     // This local dt shadows the field, so the start time of a running recording
                     // is left as it is.
                     Date dt = new Date();
                     // The timestamp with seconds names the JPEG file; the shorter minute format
                     // is what appears on screen.
                     SimpleDateFormat  dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                     String date = dtf.format(dt);
                     if (mDbOpenHelper.insertColumn(dt, CameraPreview3.pulsecount, CameraPreview3.a, CameraPreview3.t, CameraPreview3.b,CameraPreview3.stat, true)) {
                         Toast toast = Toast.makeText(Monitering.this, "Saved", Toast.LENGTH_SHORT);
                         toast.show();
                     } else {
	    				Toast toast = Toast.makeText(Monitering.this, "save fail", Toast.LENGTH_SHORT);
	    				toast.show();	    				
	    			}
	    			mDbOpenHelper.close();
					try {
                        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        String time = simple.format(dt);
                        // The time is shown in infor while the screenshot is taken and then
                        // cleared.
                        infor.setText(time);
                        screenshot(capView,date);
                        infor.setText("");
                        }catch (Exception e) {
                        e.printStackTrace();
                         }
	    			}
			    } catch (Exception e) {
		                e.printStackTrace();
		        }
			    break;
			}
	    }
	};

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (resultCode == RESULT_OK) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				File Directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Heart diagnosis");
				if (!Directory.exists()) {
					if (!Directory.mkdirs()) {
						Log.d("Cardiac_diagnosis", "failed to create directory");
					}
				}
				// The consent result and its Intent are passed to the service together with the
				// density and filename, so the service can build its own projection and output
				// file.
				MediaProjectionServiceintent.putExtra("code", resultCode);
				MediaProjectionServiceintent.putExtra("data", data);
				MediaProjectionServiceintent.putExtra("density", mScreenDensity);
				MediaProjectionServiceintent.putExtra("filename", filename);
				startForegroundService(MediaProjectionServiceintent);
				} else {
					// Before Q: the projection is made from the consent, the stop callback is
					// registered, a virtual display is mirrored onto the recorder's surface, and
					// recording starts. The recorder was already prepared in initRecorder.
					mMediaProjectionCallback = new MediaProjectionCallback();
					mProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
					mMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
					mMediaProjection.registerCallback(mMediaProjectionCallback, null);
					mVirtualDisplay = createVirtualDisplay();
					mMediaRecorder.start();
				}


        }
        else {
                // When consent is refused, this undoes what the toggle's start did: the recorder
                // is reset, Start goes back to 1, the torch is turned off, the data is cleared and
                // the toggle is unchecked.
                mMediaRecorder.reset();
                Start=1;
                if (mCamera == null) {
                    mCamera = getCameraInstance();
                    if (mCamera != null)parameters = mCamera.getParameters();
                }
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
                seriesX = new ArrayList<GraphViewData>();
                dataCount1=0;
                dataCount2=0;
                dataCount3=0;
                CameraPreview3.samples=0;
                mToggleButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_record, 0, 0, 0);
            	mToggleButton.setChecked(false);
                Toast.makeText(this, "User cancelled", Toast.LENGTH_SHORT).show();
            }
        }

    /**
     * With no projection yet, it asks for consent and returns; onActivityResult then finishes the
     * start. With an existing projection, recording starts here at once, but only below Q.
     */
    private void shareScreen(){
        if (mMediaProjection == null){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                startActivityForResult(mgr.createScreenCaptureIntent(),REQUEST_SCREENCAST);
            }else {
                mProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
                startActivityForResult(mProjectionManager.createScreenCaptureIntent(),1);
            }
            return;
        }
		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
			mVirtualDisplay = createVirtualDisplay();
			mMediaRecorder.start();
		}
    }

    /**
     * Mirrors the screen onto the recorder's input surface at the display's size and density. This
     * needs a live mMediaProjection and a recorder that is prepared with VideoSource.SURFACE,
     * since getSurface is valid only after prepare.
     */
    private VirtualDisplay createVirtualDisplay(){
        return mMediaProjection.createVirtualDisplay("Monitering", 
            DISPLAY_WIDTH, DISPLAY_HEIGHT, mScreenDensity, 
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
            mMediaRecorder.getSurface(), null /*Callbacks*/, null
            /*Handler*/);
    }

    /**
     * The call order matters. MediaRecorder needs the sources set before the output format, and
     * the format before the output file and encoders. All of them must come before prepare.
     */
    private void initRecorder(String filename) {
        try{
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            File Directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Heart diagnosis");
            if (! Directory.exists()){
                if (! Directory.mkdirs()){
                    Log.d("Cardiac_diagnosis", "failed to create directory");
                }
            }
            mMediaRecorder.setOutputFile(Directory.getPath() + File.separator + filename + ".mp4");
            mMediaRecorder.setVideoSize(DISPLAY_WIDTH, DISPLAY_HEIGHT);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // 512 kbit/s at 30 frames per second, at the size measured in onCreate.
            mMediaRecorder.setVideoEncodingBitRate(512 * 1000);
            mMediaRecorder.setCaptureRate(30);
            mMediaRecorder.setVideoFrameRate(30);
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int orientation = ORIENTATIONS.get(rotation + 90);
            mMediaRecorder.setOrientationHint(orientation);
            try {
                // A failed prepare is only printed. The caller still goes on to shareScreen.
                mMediaRecorder.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no virtual display exists. Otherwise it releases the display and then
     * stops the projection.
     */
    private static void stopScreenSharing() {
        if (mVirtualDisplay == null) {
        	
            return;
        }
        mVirtualDisplay.release();
        destroyMediaProjection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a projection from before Q that is still held when the activity is destroyed.
        destroyMediaProjection();
        // Back has released it already; otherwise (the screen recreated, or closed by the system)
        // it is given back here, so the next instance can open it.
        releaseCamera();
    }

    private static void destroyMediaProjection() {
        if (mMediaProjection != null) {
            // Unregistering before stop keeps stop from triggering MediaProjectionCallback.onStop.
            // That callback would otherwise stop the recorder and call stopScreenSharing a second
            // time.
            mMediaProjection.unregisterCallback(mMediaProjectionCallback);
            mMediaProjection.stop();
            mMediaProjection = null;
        }
        Log.i(TAG, "MediaProjection Stopped");
    }

    /**
     * Runs when the system ends the projection. setChecked does not fire the OnClickListener, so
     * the toggle's save and torch-off path does not run here; only the recorder is stopped and
     * reset.
     */
    static class MediaProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop(){
            if (mToggleButton.isChecked()) {
                mToggleButton.setChecked(false);
                try {
                    mMediaRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                mMediaRecorder.reset();
                Log.v(TAG, "Recording Stopped");
            }
            // The projection is nulled first, so the destroyMediaProjection inside
            // stopScreenSharing skips unregistering and stopping a projection that has already
            // stopped.
            mMediaProjection = null;
            stopScreenSharing();
        }
    }
}
