/*
 * Runs the screen that takes a reading through the back camera. It opens the first back-facing
 * camera and shows its preview in a frame. Three line graphs are redrawn continuously from static
 * point lists, and a row of condition labels sits under them. The Start button turns on the torch
 * and clears the lists and counters. The Save button stores the CameraPreview2 result fields in
 * the database and writes a JPEG of the window. Most state is static, so it outlives one Activity
 * instance and is reset by hand. onCreate builds the views, onResume reopens the camera and starts
 * the wake lock and graph loops, and onPause releases all of them.
 */
package com.sdk.blood_pressure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity that owns the camera, the graph views, the result labels, the fallback banner ads and
 * the Save, Start and Star buttons.
 */
public class Workup extends Activity {

    /**
     * Created while the Activity is constructed on the main thread, so every posted graph loop
     * runs on the main thread between lifecycle callbacks.
     */
    private final Handler mHandler = new Handler();
    /**
     * Reassigned for each graph loop, so it only ever references the last one posted.
     */
    private Runnable mTimer1;
    /**
     * Static and replaced in each onResume; onPause releases it only when it is held.
     */
    private static PowerManager.WakeLock wakeLock;
    private static PowerManager pm;

    private static GraphViewSeries exampleSeries1;
    private static GraphViewSeries exampleSeries2;
    private static GraphViewSeries exampleSeries3;
    private static GraphViewSeries exampleSeries4;

    /**
     * The graph loops read these static fields on every pass, so assigning a new list shows up as
     * an empty graph on the next redraw.
     */
    public static List<GraphView.GraphViewData> seriesX;
    public static List<GraphView.GraphViewData> seriesY;
    public static List<GraphView.GraphViewData> seriesZ;
    private static Context context;
    public static Camera mCamera;
    public static Camera.Parameters parameters;
    public static double sensorX;
    public static double sensorY;
    public static double sensorZ;
    public static double sensorW;
    /**
     * Start is 1 until the Start button sets it to 0; back-press sets both flags back to 1.
     */
    public static int Fonoff=1;
    public static int Start=1;
    /**
     * Zeroed together with the point lists whenever a measurement starts or the screen is left.
     */
    public static int dataCount1;
    public static int dataCount2;
    public static int dataCount3;

    private static CameraPreview2 mPreview;
    private static FrameLayout previewFrame;
    public static ProgressBar mProgress;
    public static GraphView graphView1;
    public static GraphView graphView2;
    public static GraphView graphView3;
    public static GraphView graphView4;
    public static ImageView imageViewDisplaySpectrum ;
    public static int[] sensorA = new int[1000];

    private static DbOpenHelper mDbOpenHelper;
    public static TextView mintxt;
    public static TextView midtxt;
    public static TextView maxtxt;
    public static TextView timetxt;
    public static TextView ptxt;
    public static TextView plustxt;
    public static TextView atxt;
    public static TextView btxt;
    public static TextView ttxt;
    public static TextView stxt;
    Button bt_star;

    /*AdView*/
    static AdView mAdView;
    AdView mAdView1;
    AdView mAdView2;
    AdView mAdView3;

    private InterstitialAd interstitialAd;

    /**
     * Decor view of the whole window, captured in onCreate and used as the image source for saved
     * screenshots.
     */
    static View capView;
    public static View rootView;
    public int mPrevTimeout;
    public final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;
    /**
     * Scans the cameras in index order and opens the first back-facing one. It returns null when
     * there is no back camera, and also when opening throws, because the catch sits outside the
     * loop and ends the search.
     */
    public static Camera getCameraInstance(){
        Camera c = null;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int number = Camera.getNumberOfCameras();
            for (int index = 0; index < number; ++index){
                Camera.getCameraInfo(index, cameraInfo);
                if(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                    // Stops scanning only after an open returns a non-null camera; otherwise the
                    // next index is tried.
                    if((c = Camera.open(index)) != null)break;
                }
            }

        }
        catch (Exception e){

        }
        // Callers must handle null: onCreate and the Start button check it, while CameraPreview2
        // is given whatever comes back.
        return c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workup);

        // Four banner views are built up front, but only mAdView goes on screen now; each of the
        // others is attached only when the one before it fails to load.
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


        LinearLayout layout2 = (LinearLayout) findViewById(R.id.AdVw);
        layout2.addView(mAdView);

        // Consent status is read from ActivitymainActivity's static field; any status without a
        // case falls to default and loads no banner at all.
        switch (ActivitymainActivity.consentStatus) {
            case PERSONALIZED:
                // Load personalized ads.
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        LinearLayout layout = (LinearLayout) findViewById(R.id.AdVw);
                        // The parent check keeps a view from being added twice, since adding a
                        // view that already has a parent throws IllegalStateException.
                        if (mAdView1.getParent() == null) layout.addView(mAdView1);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView1.loadAd(adRequest);

                    }
                });
                mAdView1.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        LinearLayout layout = (LinearLayout) findViewById(R.id.AdVw);
                        if (mAdView2.getParent() == null) layout.addView(mAdView2);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView2.loadAd(adRequest);
                    }
                });
                mAdView2.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        LinearLayout layout = (LinearLayout) findViewById(R.id.AdVw);
                        // mAdView3 is the last link and gets no listener, so a failure there
                        // leaves the area with no further fallback.
                        if (mAdView3.getParent() == null) layout.addView(mAdView3);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView3.loadAd(adRequest);
                    }
                });
                break;
            // No break here, so NON_PERSONALIZED falls through and runs the same code as UNKNOWN.
            case NON_PERSONALIZED:
                // Load non-personalized ads.
            case UNKNOWN:
                // Load non-personalized ads.
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                // Assigns the adRequest declared in the PERSONALIZED case; the switch body is one
                // scope, so the declaration is visible here even though that case did not run.
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                mAdView.loadAd(adRequest);

                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LinearLayout layout = (LinearLayout) findViewById(R.id.AdVw);
                        if (mAdView1.getParent() == null) layout.addView(mAdView1);

                        // Load non-personalized ads.
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        mAdView1.loadAd(adRequest);
                    }
                });
                mAdView1.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        LinearLayout layout = (LinearLayout) findViewById(R.id.AdVw);
                        if (mAdView2.getParent() == null) layout.addView(mAdView2);

                        // Load non-personalized ads.
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        mAdView2.loadAd(adRequest);
                    }
                });
                mAdView2.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LinearLayout layout = (LinearLayout) findViewById(R.id.AdVw);
                        if (mAdView3.getParent() == null) layout.addView(mAdView3);

                        // Load non-personalized ads.
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                        mAdView3.loadAd(adRequest);
                    }
                });
                break;
            default:
                break;
        }




        // Both statics are set here, and screenshot depends on them: capView is the image source
        // and context is passed to the media scanner.
        capView = getWindow().getDecorView();
        context = this;

        graphView1 = new LineGraphView(
                this // context
                , "GraphPlusView" // heading

        );

        graphView2 = new LineGraphView(
                this // context
                , "GraphPlusView" // heading

        );
        graphView3 = new LineGraphView(
                this // context
                , "GraphPlusView" // heading

        );
        graphView4 = new LineGraphView(
                this // context
                , "GraphPlusView" // heading

        );

        imageViewDisplaySpectrum = new ImageView(this) ;

        // The camera may be null; parameters are only read when a camera was opened, and the
        // preview is built either way.
        mCamera = getCameraInstance();
        if (mCamera != null) {
            parameters = mCamera.getParameters();
        }

        mPreview = new CameraPreview2(this, mCamera);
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

        // Each condition label gets the same top drawable above its text.
        atxt.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_white ,  0,  0);
        atxt.setText(R.string.arrhyth);

        btxt.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_white ,  0,  0);
        btxt.setText(R.string.brady);
        ttxt.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_white ,  0,  0);
        ttxt.setText(R.string.tachy);
        stxt.setCompoundDrawablesWithIntrinsicBounds( 0 , R.drawable.ic_white ,  0,  0);
        stxt.setText("Condition");

        maxtxt.setText(R.string.ifm);


        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Created but not acquired here; onResume builds a fresh lock and acquires it.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");

        // 時系列表示
        mTimer1 = new Runnable() {
            @Override
            public void run() {
                // Copies the current list into an array of exactly its size, so an empty list
                // gives an empty array and an empty graph.
                GraphView.GraphViewData[] data = new GraphView.GraphViewData[seriesX.size()];

                seriesX.toArray(data);
                exampleSeries1.resetData(data);
                // Re-posting with no delay queues the next redraw at once, so the graph is
                // refreshed on every pass of the main looper until the handler's messages are
                // removed.
                mHandler.post(this);
            }
        };
        // The handler uses the main looper, so this cannot run before onCreate returns, and by
        // then seriesX and exampleSeries1 further down are assigned.
        mHandler.postDelayed(mTimer1, 100);
        // Overwriting mTimer1 leaves the X loop running unreferenced; stopping the loops therefore
        // depends on clearing all handler messages, not on removeCallbacks(mTimer1).
        mTimer1 = new Runnable() {
            @Override
            public void run() {
                GraphView.GraphViewData[] data = new GraphView.GraphViewData[seriesY.size()];

                seriesY.toArray(data);
                exampleSeries2.resetData(data);
                mHandler.post(this);
            }
        };
        mHandler.postDelayed(mTimer1, 100);
        mTimer1 = new Runnable() {
            @Override
            public void run() {
                GraphView.GraphViewData[] data = new GraphView.GraphViewData[seriesZ.size()];

                seriesZ.toArray(data);
                exampleSeries3.resetData(data);
                mHandler.post(this);
            }
        };
        mHandler.postDelayed(mTimer1, 100);

        //データ設定
        seriesX = new ArrayList<GraphView.GraphViewData>();
        // Each series starts from an empty array and is filled only by the resetData calls in the
        // loops.
        exampleSeries1 = new GraphViewSeries(new GraphView.GraphViewData[]{});

        seriesY = new ArrayList<GraphView.GraphViewData>();
        exampleSeries2 = new GraphViewSeries(new GraphView.GraphViewData[]{});

        seriesZ = new ArrayList<GraphView.GraphViewData>();
        exampleSeries3 = new GraphViewSeries(new GraphView.GraphViewData[]{});

        //セットしたデータをグラフにセット
        graphView1.addSeries(exampleSeries1);
        graphView2.addSeries(exampleSeries2);
        graphView3.addSeries(exampleSeries3);

        //Graph初期設定
        // X and Y axis boundaries
        graphView1.setViewPort(0, 0);
        // The same fixed viewport, disabled scaling and zero vertical labels are applied to all
        // three graphs.
        graphView1.setScalable(false);
        graphView1.getGraphViewStyle().setNumVerticalLabels(0);
        graphView2.setViewPort(0, 0);
        graphView2.setScalable(false);
        graphView2.getGraphViewStyle().setNumVerticalLabels(0);
        graphView3.setViewPort(0, 0);
        graphView3.setScalable(false);
        graphView3.getGraphViewStyle().setNumVerticalLabels(0);
        //Linearレイアウト設定

        LinearLayout layout_a = (LinearLayout) findViewById(R.id.g1);
        LinearLayout layout_b = (LinearLayout) findViewById(R.id.g2);
        LinearLayout layout_c = (LinearLayout) findViewById(R.id.g3);
        LinearLayout layout_d = (LinearLayout) findViewById(R.id.caution);
        LinearLayout vp1 = (LinearLayout) findViewById(R.id.bpm1);

        mintxt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        midtxt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        maxtxt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        maxtxt.setTextSize(15);
        // One params object is shared by the five labels; weight 1 on each splits their parent
        // LinearLayout's space into equal parts along its orientation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        ptxt.setTextSize(35);
        ptxt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        atxt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        btxt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        ttxt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        stxt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        ptxt.setLayoutParams(params);
        atxt.setLayoutParams(params);
        btxt.setLayoutParams(params);
        ttxt.setLayoutParams(params);
        stxt.setLayoutParams(params);


        // ptxt and mintxt go in the bpm1 row, and the four condition labels go in the caution row.
        vp1.addView(ptxt);
        vp1.addView(mintxt);
        layout_d.addView(atxt);
        layout_d.addView(btxt);
        layout_d.addView(ttxt);
        layout_d.addView(stxt);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar1);
        layout_a.addView(graphView1);
        layout_b.addView(graphView2);
        layout_c.addView(graphView3);

        previewFrame = (FrameLayout) findViewById(R.id.previewFrame1);

        // The preview view is placed in the frame from the layout; onPause and onResume later
        // remove and replace it.
        previewFrame.addView(mPreview);

        final Button bt_save = (Button) findViewById(R.id.bsave);
        final Button bt_start1=(Button) findViewById(R.id.bstart1);
        bt_star = (Button) findViewById(R.id.star);


        // One listener serves all three buttons and tells them apart by view id.
        bt_start1.setOnClickListener(mClickListener);
        bt_save.setOnClickListener(mClickListener);
        bt_star.setOnClickListener(mClickListener);

    }

    @Override
    public void onBackPressed() {
        // These fields are static and survive finish(), so they are reset here to give the next
        // launch a clean start state.
        Start = 1;
        Fonoff = 1;
        seriesX = new ArrayList<GraphView.GraphViewData>();
        seriesY = new ArrayList<GraphView.GraphViewData>();
        seriesZ = new ArrayList<GraphView.GraphViewData>();
        dataCount1 = 0;
        dataCount2 = 0;
        dataCount3 = 0;
        CameraPreview2.samples = 0;
        // The camera is released before finish() so it is not held while the Activity winds down.
        releaseCamera();
        finish();

        super.onBackPressed();
    }

    private void releaseCamera() {
        // Does nothing when no camera is open, so calling it twice is harmless.
        if (mCamera != null) {
            // release the camera for other applications
            mCamera.setPreviewCallback(null);
            // The preview callback is cleared first and the surface callback removed before
            // release, so no frame or surface event reaches a released camera.
            if(mPreview != null) mPreview.getHolder().removeCallback(mPreview);
            mCamera.release();
            // Nulling both fields is what makes onResume and the Start button open a new camera.
            mCamera = null;
            mPreview = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Resets CameraPreview2's static counters so a measurement cut short by pausing does not
        // carry its counts into the next one.
        CameraPreview2.Count = 0;
        CameraPreview2.start=0;
        // releaseCamera() clears mPreview, so keep the view to remove it afterwards
        CameraPreview2 oldPreview = mPreview;
        releaseCamera();
        previewFrame = (FrameLayout) findViewById(R.id.previewFrame1);
        previewFrame.removeView(oldPreview);
        // The held check keeps release from running on a lock that was never acquired or was
        // already released.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // The graph loops stop here; onResume posts them again.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // mCameraがreleaseされているとき
        if (mCamera == null) {
            // カメラを取得
            mCamera = getCameraInstance();

            // Previewにする
            mPreview = new CameraPreview2(this, mCamera);
            // The frame is looked up again and gets a new preview view in place of the one onPause
            // removed.
            previewFrame = (FrameLayout) findViewById(R.id.previewFrame1);
            previewFrame.addView(mPreview);
        }

        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A fresh lock is made on every resume; FULL_WAKE_LOCK keeps the screen on at full
        // brightness while the screen is shown.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
        // Acquired with no timeout, so it stays held until onPause releases it.
        wakeLock.acquire();


        // These loops are added to any still posted from onCreate; onPause removes them all.
        mTimer1 = new Runnable() {
            @Override
            public void run() {
                // Same redraw loop as in onCreate, restarted here because onPause cleared all
                // handler messages.
                GraphView.GraphViewData[] data = new GraphView.GraphViewData[seriesX.size()];

                seriesX.toArray(data);
                exampleSeries1.resetData(data);
                mHandler.post(this);
            }
        };
        mHandler.postDelayed(mTimer1, 100);
        mTimer1 = new Runnable() {
            @Override
            public void run() {
                GraphView.GraphViewData[] data = new GraphView.GraphViewData[seriesY.size()];

                seriesY.toArray(data);
                exampleSeries2.resetData(data);
                mHandler.post(this);
            }
        };
        mHandler.postDelayed(mTimer1, 100);
        mTimer1 = new Runnable() {
            @Override
            public void run() {
                GraphView.GraphViewData[] data = new GraphView.GraphViewData[seriesZ.size()];

                seriesZ.toArray(data);
                exampleSeries3.resetData(data);
                mHandler.post(this);
            }
        };
        mHandler.postDelayed(mTimer1, 100);
    }

    /**
     * Writes the view's drawing cache as a JPEG named name plus ".jpg" in a "Heart diagnosis"
     * folder under the public DCIM directory, then passes the file to SingleMediaScanner with the
     * static context.
     */
    public static void screenshot(View v, String name) throws Exception {

        // イメージ作成準備
        v.setDrawingCacheEnabled(true);
        // ビューのイメージをBitmap形式で取得
        Bitmap bmp = v.getDrawingCache();
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "Heart diagnosis");//フォルダ名をつける
            boolean success = true;
            if (!folder.exists()) {
                // mkdirs runs only when the folder is missing; an existing folder leaves success
                // true.
                success = folder.mkdirs(); //フォルダの作成
            }
            // A failed mkdirs is only logged; the code goes on, and the write below then fails
            // with an IOException that the inner catch prints.
            if (!success) { //フォルダの作成に失敗した場合
                Log.d("Heart diagnosis", "failed to create directory");
            }

            File f = new File(folder.getPath() + File.separator + name+".jpg");
            try {
                f.createNewFile();
                // try-with-resources closes the stream even when compress throws.
                try (OutputStream os = new FileOutputStream(f)) {
                    // Quality 100 is the highest JPEG setting.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
                }
                new SingleMediaScanner(context, f);
            } catch (IOException e) {
                e.printStackTrace();
            }
        // Turning the cache off discards the cached bitmap, so this must come after compress has
        // finished with bmp.
        v.setDrawingCacheEnabled(false);
        }



    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bstart1:
                    try {
                        // Reopens the camera if it was released; when none can be opened, the
                        // parameter calls below throw, the catch prints the trace, and the
                        // counters are not reset.
                        if(mCamera == null){
                            mCamera = getCameraInstance();
                            if (mCamera != null) {
                                parameters = mCamera.getParameters();
                            }
                        }
                        // The torch is switched on before any state is cleared, so a failure here
                        // leaves the previous data untouched.
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(parameters);
                        // Start goes to 0 and the smoothing value, point lists, counters and
                        // sample count all start from zero for the new measurement.
                        Start = 0;
                        CameraPreview2.smoothed = 0;
                        seriesX = new ArrayList<GraphView.GraphViewData>();
                        seriesY = new ArrayList<GraphView.GraphViewData>();
                        seriesZ = new ArrayList<GraphView.GraphViewData>();

                        dataCount1 = 0;
                        dataCount2 = 0;
                        dataCount3 = 0;
                        CameraPreview2.samples = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.bsave:
                    // Nothing is saved while pulsecount is 0.
                    if(CameraPreview2.pulsecount!=0) {
                        mDbOpenHelper.open();

                        /*現在日時を引数に渡す*/
                        Date date = new Date();
                        // Timestamp down to seconds, used as the screenshot file name.
                        String date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                        // Stores the current time together with CameraPreview2's pulsecount, a, t,
                        // b and stat fields; the toast reports whether the insert returned true.
                        if (mDbOpenHelper.insertColumn(date, CameraPreview2.pulsecount, CameraPreview2.a, CameraPreview2.t, CameraPreview2.b, CameraPreview2.stat, true)) {
                            Toast.makeText(Workup.this, "Saved", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Workup.this, "save fail", Toast.LENGTH_SHORT).show();
                        }

                        // The database is closed before the screenshot, so a screenshot failure
                        // cannot leave it open.
                        mDbOpenHelper.close();

                        try {
                            // The Star button shows the timestamp, to the minute, only around the
                            // capture and then gets its label back.
                            bt_star.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
                            // If this throws, the next line is skipped and the button keeps
                            // showing the timestamp.
                            screenshot(capView, date2);
                            bt_star.setText(R.string.star);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }

                    break;
                case R.id.star:
                    try {

                        // Opens the app's store page with ACTION_VIEW; the catch covers the case
                        // where no app can handle the intent, such as ActivityNotFoundException.
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.sdk.blood_pressure");
                        Intent intent =  new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };
}
