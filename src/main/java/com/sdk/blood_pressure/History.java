/*
 * Shows stored pulse readings as five graphs and a banner ad. onCreate opens the shared
 * DbOpenHelper, draws the latest 7 rows through setCurveGraph, and wires four buttons whose
 * listener calls replaceCurveGraph with 365, 30, 7 or 1000. Both graph methods walk a cursor into
 * parallel per-column lists and unbox them into arrays aligned with the date labels. They then add
 * one bubble graph view per container. Banners load in a chain where each load failure adds and
 * loads the next AdView, and every request is non-personalized unless consent is personalized. The
 * database helper stays open until onDestroy closes it.
 */
package com.sdk.blood_pressure;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.handstudio.android.hzgrapherlib.animation.GraphAnimation;
import com.handstudio.android.hzgrapherlib.graphview.BubbleGraphView;
import com.handstudio.android.hzgrapherlib.graphview.BubbleGraphView2;
import com.handstudio.android.hzgrapherlib.vo.GraphNameBox;
import com.handstudio.android.hzgrapherlib.vo.bubblegraph.BubbleGraph;
import com.handstudio.android.hzgrapherlib.vo.bubblegraph.BubbleGraph2;
import com.handstudio.android.hzgrapherlib.vo.bubblegraph.BubbleGraphVO;
import com.handstudio.android.hzgrapherlib.vo.bubblegraph.BubbleGraphVO2;
import com.handstudio.android.hzgrapherlib.vo.curvegraph.CurveGraph;
import com.handstudio.android.hzgrapherlib.vo.curvegraph.CurveGraphVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class History extends Activity{
	/**
	 * Static, so it is shared by every History instance; each onCreate replaces it with a newly
	 * opened helper, and onDestroy closes it.
	 */
	private static DbOpenHelper mDbOpenHelper;
	/**
	 * Holds the heart-rate graph; layoutGraphView1 to 3 hold the three condition-flag graphs and
	 * layoutGraphView4 holds the condition-level graph.
	 */
	private ViewGroup layoutGraphView;
	private ViewGroup layoutGraphView1;
	
	private ViewGroup layoutGraphView2;
	private ViewGroup layoutGraphView3;
	private ViewGroup layoutGraphView4;
	
	/**
	 * Four banners tried in turn: mAdView is shown first, and each later one joins the same AdV2
	 * layout only after the one before it fails to load.
	 */
	AdView mAdView;
	AdView mAdView1;
	AdView mAdView2;
	AdView mAdView3;
	private static String language = Locale.getDefault().getLanguage();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		
		mDbOpenHelper = new DbOpenHelper(this);
		// Must run before setCurveGraph, which queries through this helper.
		mDbOpenHelper.open();
		
		layoutGraphView = (ViewGroup) findViewById(R.id.layoutGraphView); //심박수 곡선
		layoutGraphView1 = (ViewGroup) findViewById(R.id.GraphView1); //부정맥 그래프
		layoutGraphView2 = (ViewGroup) findViewById(R.id.GraphView2); //빈맥 그래프
		layoutGraphView3 = (ViewGroup) findViewById(R.id.GraphView3); //서맥 그래프
		layoutGraphView4 = (ViewGroup) findViewById(R.id.GraphView4);
		
		// Draws the initial graphs from the latest 7 rows; unlike replaceCurveGraph it adds views
		// without clearing the containers first.
		setCurveGraph(7);
		
		Button Total_btn = (Button) findViewById(R.id.Total);
		Button Year_btn = (Button) findViewById(R.id.Year);
		Button Month_btn = (Button) findViewById(R.id.Month);
		Button Week_btn = (Button) findViewById(R.id.Week);

		// All four banners are built up front so the failure listeners below can reach them, but
		// only mAdView is attached to the layout here.
		mAdView = new AdView(this);
		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.setAdUnitId("YOUR_AD_UNIT_ID_1");
		
		mAdView1 = new AdView(this);
		mAdView1.setAdSize(AdSize.SMART_BANNER);
		mAdView1.setAdUnitId("YOUR_AD_UNIT_ID_2");
		
		mAdView2 = new AdView(this);
		mAdView2.setAdSize(AdSize.SMART_BANNER);
		mAdView2.setAdUnitId("YOUR_AD_UNIT_ID_3");
		
		mAdView3 = new AdView(this);
		mAdView3.setAdSize(AdSize.SMART_BANNER);
		mAdView3.setAdUnitId("YOUR_AD_UNIT_ID_4");
		
		LinearLayout adv = (LinearLayout) findViewById(R.id.AdV2); 
        adv.addView(mAdView);
        
        // Picks the request type from the stored consent state; a status matching none of these
        // cases requests no ad at all.
        switch(ActivitymainActivity.consentStatus){
        case PERSONALIZED:
        	mAdView.loadAd(new AdRequest.Builder().build());
    		
    		
    		// On failure, adds mAdView1 to the same layout and loads it; the getParent check skips
    		// re-adding a view that already has a parent, which addView would reject with an
    		// exception.
    		mAdView.setAdListener(new AdListener() {
    		@Override
    			public void onAdFailedToLoad(int errorCode) {
    				LinearLayout adv = (LinearLayout) findViewById(R.id.AdV2); 
    		        if (mAdView1.getParent() == null) adv.addView(mAdView1);
    		        mAdView1.loadAd(new AdRequest.Builder().build());
    			}
    		});
    
    		
    		// Continues the chain: a failed mAdView1 brings in mAdView2 the same way.
    		mAdView1.setAdListener(new AdListener() {
    		@Override
    			public void onAdFailedToLoad(int errorCode) {
    				LinearLayout adv = (LinearLayout) findViewById(R.id.AdV2); 
    		        if (mAdView2.getParent() == null) adv.addView(mAdView2);
    		        mAdView2.loadAd(new AdRequest.Builder().build());
    			}
    		});
    
    		// mAdView3 gets no listener, so a failure there ends the chain with no banner shown.
    		mAdView2.setAdListener(new AdListener() {
    		@Override
    			public void onAdFailedToLoad(int errorCode) {
    				LinearLayout adv = (LinearLayout) findViewById(R.id.AdV2); 
    		        if (mAdView3.getParent() == null) adv.addView(mAdView3);
    		        mAdView3.loadAd(new AdRequest.Builder().build());
    			}
    		});
    		
    		break;
        // Non-personalized and unknown consent share this branch; the npa=1 extra asks AdMob for
        // non-personalized ads, and every fallback request below repeats it.
        case NON_PERSONALIZED:
        case UNKNOWN:
    		Bundle extras = new Bundle();
    		extras.putString("npa", "1");
    		mAdView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
    		
    		
    		mAdView.setAdListener(new AdListener() {
    		@Override
    			public void onAdFailedToLoad(int errorCode) {
    				LinearLayout adv = (LinearLayout) findViewById(R.id.AdV2); 
    		        if (mAdView1.getParent() == null) adv.addView(mAdView1);
    		        Bundle extras = new Bundle();
    		        extras.putString("npa", "1");
    		        mAdView1.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
    			}
    		});
    
    		
    		mAdView1.setAdListener(new AdListener() {
    		@Override
    			public void onAdFailedToLoad(int errorCode) {
    				LinearLayout adv = (LinearLayout) findViewById(R.id.AdV2); 
    		        if (mAdView2.getParent() == null) adv.addView(mAdView2);
    		        
    		        Bundle extras = new Bundle();
    		        extras.putString("npa", "1");
    		        mAdView2.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
    			}
    		});
    
    		mAdView2.setAdListener(new AdListener() {
    		@Override
    			public void onAdFailedToLoad(int errorCode) {
    				LinearLayout adv = (LinearLayout) findViewById(R.id.AdV2); 
    		        if (mAdView3.getParent() == null) adv.addView(mAdView3);
    		        Bundle extras = new Bundle();
    		        extras.putString("npa", "1");
    		        mAdView3.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
    			}
    		});
    		break;
        }
		
		// All four buttons share one listener that dispatches on the view id.
		Total_btn.setOnClickListener(mClickListener);
		Year_btn.setOnClickListener(mClickListener);
		Month_btn.setOnClickListener(mClickListener);
		Week_btn.setOnClickListener(mClickListener);
	}
	

	/**
	 * Each button picks a row count. Total passes 1000, which matches no branch in replaceCurveGraph,
	 * so it reads every row. Exceptions are printed and swallowed, so a failure while reading rows
	 * leaves the previous graphs on screen.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			int clickedId = v.getId();
			
			if(clickedId == R.id.Total){
				 
				try {
					replaceCurveGraph(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(clickedId == R.id.Year){
				 
				try {
					replaceCurveGraph(365);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(clickedId == R.id.Month){
				 
				try {
					replaceCurveGraph(30);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(clickedId == R.id.Week){
				 
				try {
					replaceCurveGraph(7);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	};
		
	/**
	 * Queries by the row count in i and turns each row into one entry in six parallel lists, so
	 * index k in every array refers to the same row and label. Only 7, 30 and 365 pick a limited
	 * query; any other value reads all rows. Example: i = 30 with 12 stored rows yields 12 labels
	 * and arrays of length 12.
	 */
	private void setCurveGraph(int i)
	{
		Cursor c = null;
		
		if(i == 7)
			c = mDbOpenHelper.getColumns(7); //최근 7개 항목 가져오기
		else if(i == 30)
			c = mDbOpenHelper.getColumns(30); //최근 30개 항목 가져오기
		else if(i == 365)
			c = mDbOpenHelper.getColumns(365); //최근 365개 항목 가져오기
		else 
			c = mDbOpenHelper.getAllColumns(); //모든 항목 가져오기
		
		ArrayList<String> labels = new ArrayList<String>();
		ArrayList<Float> values = new ArrayList<Float>();
		ArrayList<Float> ar = new ArrayList<Float>();
		ArrayList<Float> ta = new ArrayList<Float>();
		ArrayList<Float> br = new ArrayList<Float>();
		ArrayList<Float> state = new ArrayList<Float>();
		String[] graphLabels;
		float[] graphValues;
		float[] graphValues3;
			
		float[] graphValues4;
		float[] graphValues5;
		float[] graphValues6;
		float curr_state;
		
    	// An empty cursor skips all graph building and falls through to the toast, leaving any
    	// graphs already shown.
    	if(c.moveToFirst()) { //가장 최근 항목 불러오고
    		labels.add(c.getString(c.getColumnIndex("M_dt")));
    		values.add(c.getFloat(c.getColumnIndex("Pulse_rate")));
    		// The condition flags are read as ints and widened to float so they plot through the
    		// same float-based bubble graph as the pulse values.
    		ar.add((float)c.getInt(c.getColumnIndex("arrhythmia")));
    		ta.add((float)c.getInt(c.getColumnIndex("tachycardia")));
    		br.add((float)c.getInt(c.getColumnIndex("bradycardia")));
    		// Maps the state text to a plot level: normal 0, caution 2, danger 3, and any other
    		// string 0, so level 1 is never produced.
    		curr_state = 0;
    		if(c.getString(c.getColumnIndex("state")).equals("normal"))
    			curr_state = 0;
    		else if(c.getString(c.getColumnIndex("state")).equals("caution"))
    			curr_state = 2;
    		else if(c.getString(c.getColumnIndex("state")).equals("danger"))
    			curr_state = 3;
    		else
    			curr_state = 0;
    		state.add(curr_state);
    	
			// The first row is read separately because moveToFirst both tests for data and
			// positions the cursor; this loop then reads the remaining rows in cursor order.
			while(c.moveToNext()) { //이전 항목 불러오기 
	    		labels.add(c.getString(c.getColumnIndex("M_dt")));
	    		values.add(c.getFloat(c.getColumnIndex("Pulse_rate")));
	    		ar.add((float)c.getInt(c.getColumnIndex("arrhythmia")));
	    		ta.add((float)c.getInt(c.getColumnIndex("tachycardia")));
	    		br.add((float)c.getInt(c.getColumnIndex("bradycardia")));
	    		curr_state = 0;
	    		if(c.getString(c.getColumnIndex("state")).equals("normal"))
	    			curr_state = 0;
	    		else if(c.getString(c.getColumnIndex("state")).equals("caution"))
	    			curr_state = 2;
	    		else if(c.getString(c.getColumnIndex("state")).equals("danger"))
	    			curr_state = 3;
	    		else
	    			curr_state = 0;
	    		state.add(curr_state);
	    	}
			
			// Closed before the views are built, since all needed data now lives in the lists.
			c.close();
			
			graphLabels = new String[labels.size()];
			graphLabels = labels.toArray(graphLabels);
			
			// Unboxes each list into a float array of the same length, writing NaN for any null
			// entry.
			int index = 0;
			graphValues = new float[values.size()];
			for(Float f : values) {
			    graphValues[index++] = (f != null ? f : Float.NaN);
			}
			// Builds curve-graph settings whose ceiling is scaled from the largest pulse.
			makeCurveGraphAllSetting(graphLabels, graphValues); // 심박수 그래프 설정
			
			index = 0;
			graphValues3 = new float[ar.size()];
			for(Float f : ar) {
			    graphValues3[index++] = (f != null ? f : Float.NaN);
			}
			
			index = 0;
			graphValues4 = new float[ta.size()];
			for(Float f : ta) {
			    graphValues4[index++] = (f != null ? f : Float.NaN);
			}
			
			index = 0;
			graphValues5 = new float[br.size()];
			for(Float f : br) {
			    graphValues5[index++] = (f != null ? f : Float.NaN);
			}
			
			index = 0;
			graphValues6 = new float[state.size()];
			for(Float f : state) {
			    graphValues6[index++] = (f != null ? f : Float.NaN);
			}
			//심박수, 부정맥, 빈맥, 서맥, 상태 그래프 설정
			layoutGraphView.addView(new BubbleGraphView2(this, createBubbleGraphVO2(graphLabels, graphValues, graphValues, getResources().getString(R.string.heart) +"(Heart rate)", Color.rgb(255,45, 2))));
			layoutGraphView1.addView(new BubbleGraphView(this, createBubbleGraphVO(graphLabels, graphValues3, graphValues3, getResources().getString(R.string.arrhyth)+ "(Arrhythmia)", Color.rgb(255,45, 2))));
			layoutGraphView2.addView(new BubbleGraphView(this, createBubbleGraphVO(graphLabels, graphValues4, graphValues4, getResources().getString(R.string.tachy)+ "(Tachycardia)", Color.CYAN)));
			layoutGraphView3.addView(new BubbleGraphView(this, createBubbleGraphVO(graphLabels, graphValues5, graphValues5, getResources().getString(R.string.brady)+ "(Bradycardia)", Color.BLUE)));
			layoutGraphView4.addView(new BubbleGraphView(this, createBubbleGraphVO(graphLabels, graphValues6, graphValues6, "Condition", Color.RED)));
		}
		else {
			c.close();
			Toast.makeText(this, "Save data not found.", Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Runs the same query and list building as setCurveGraph, but clears all five containers
	 * before adding the new graphs, so switching periods replaces the graphs instead of stacking
	 * them. When the query returns no rows, the containers are left untouched and only the toast
	 * appears.
	 */
	private void replaceCurveGraph(int i)
	{
		Cursor c = null;
		
		if(i == 7)
			c = mDbOpenHelper.getColumns(7); //최근 7개 항목 가져오기
		else if(i == 30)
			c = mDbOpenHelper.getColumns(30); //최근 30개 항목 가져오기
		else if(i == 365)
			c = mDbOpenHelper.getColumns(365); //최근 365개 항목 가져오기
		else 
			c = mDbOpenHelper.getAllColumns(); //모든 항목 가져오기
		
		ArrayList<String> labels = new ArrayList<String>();
		ArrayList<Float> values = new ArrayList<Float>();
		ArrayList<Float> ar = new ArrayList<Float>();
		ArrayList<Float> ta = new ArrayList<Float>();
		ArrayList<Float> br = new ArrayList<Float>();
		ArrayList<Float> state = new ArrayList<Float>();
		String[] graphLabels;
		float[] graphValues;
		float[] graphValues3;
			
		float[] graphValues4;
		float[] graphValues5;
		float[] graphValues6;
		float curr_state;
		
    	if(c.moveToFirst()) { //가장 최근 항목 불러오고
    		labels.add(c.getString(c.getColumnIndex("M_dt")));
    		values.add(c.getFloat(c.getColumnIndex("Pulse_rate")));
    		ar.add((float)c.getInt(c.getColumnIndex("arrhythmia")));
    		ta.add((float)c.getInt(c.getColumnIndex("tachycardia")));
    		br.add((float)c.getInt(c.getColumnIndex("bradycardia")));
    		curr_state = 0;
    		if(c.getString(c.getColumnIndex("state")).equals("normal"))
    			curr_state = 0;
    		else if(c.getString(c.getColumnIndex("state")).equals("caution"))
    			curr_state = 2;
    		else if(c.getString(c.getColumnIndex("state")).equals("danger"))
    			curr_state = 3;
    		else
    			curr_state = 0;
    		state.add(curr_state);
    	
			while(c.moveToNext()) { //이전 항목 불러오기 
	    		labels.add(c.getString(c.getColumnIndex("M_dt")));
	    		values.add(c.getFloat(c.getColumnIndex("Pulse_rate")));
	    		ar.add((float)c.getInt(c.getColumnIndex("arrhythmia")));
	    		ta.add((float)c.getInt(c.getColumnIndex("tachycardia")));
	    		br.add((float)c.getInt(c.getColumnIndex("bradycardia")));
	    		curr_state = 0;
	    		if(c.getString(c.getColumnIndex("state")).equals("normal"))
	    			curr_state = 0;
	    		else if(c.getString(c.getColumnIndex("state")).equals("caution"))
	    			curr_state = 2;
	    		else if(c.getString(c.getColumnIndex("state")).equals("danger"))
	    			curr_state = 3;
	    		else
	    			curr_state = 0;
	    		state.add(curr_state);
	    	}
			
			c.close();
			
			graphLabels = new String[labels.size()];
			graphLabels = labels.toArray(graphLabels);
			
			int index = 0;
			graphValues = new float[values.size()];
			for(Float f : values) {
			    graphValues[index++] = (f != null ? f : Float.NaN);
			}
			makeCurveGraphAllSetting(graphLabels, graphValues); // 심박수 그래프 설정
			
			index = 0;
			graphValues3 = new float[ar.size()];
			for(Float f : ar) {
			    graphValues3[index++] = (f != null ? f : Float.NaN);
			}
			
			index = 0;
			graphValues4 = new float[ta.size()];
			for(Float f : ta) {
			    graphValues4[index++] = (f != null ? f : Float.NaN);
			}
			
			index = 0;
			graphValues5 = new float[br.size()];
			for(Float f : br) {
			    graphValues5[index++] = (f != null ? f : Float.NaN);
			}
			
			index = 0;
			graphValues6 = new float[state.size()];
			for(Float f : state) {
			    graphValues6[index++] = (f != null ? f : Float.NaN);
			}
			
			// Removes the previous graph view from each container; without this, each button press
			// would append another graph under the old one.
			layoutGraphView.removeAllViews();
			layoutGraphView.refreshDrawableState();
			layoutGraphView1.removeAllViews();
			layoutGraphView1.refreshDrawableState();
			layoutGraphView2.removeAllViews();
			layoutGraphView2.refreshDrawableState();
			layoutGraphView3.removeAllViews();
			layoutGraphView3.refreshDrawableState();
			layoutGraphView4.removeAllViews();
			layoutGraphView4.refreshDrawableState();
			//심박수, 부정맥, 빈맥, 서맥, 상태 그래프 설정
			layoutGraphView.addView(new BubbleGraphView2(this, createBubbleGraphVO2(graphLabels, graphValues, graphValues, getResources().getString(R.string.heart) +"(Heart rate)", Color.rgb(255,45, 2))));
			layoutGraphView1.addView(new BubbleGraphView(this, createBubbleGraphVO(graphLabels, graphValues3, graphValues3, getResources().getString(R.string.arrhyth)+ "(Arrhythmia)", Color.rgb(255,45, 2))));
			layoutGraphView2.addView(new BubbleGraphView(this, createBubbleGraphVO(graphLabels, graphValues4, graphValues4, getResources().getString(R.string.tachy)+ "(Tachycardia)", Color.CYAN)));
			layoutGraphView3.addView(new BubbleGraphView(this, createBubbleGraphVO(graphLabels, graphValues5, graphValues5, getResources().getString(R.string.brady)+ "(Bradycardia)", Color.BLUE)));
			layoutGraphView4.addView(new BubbleGraphView(this, createBubbleGraphVO(graphLabels, graphValues6, graphValues6, "Condition", Color.RED)));
		}
		else {
			c.close();
			Toast.makeText(this, "Save data not found.", Toast.LENGTH_LONG).show();
		}
		
	}
	
	
	/**
	 * Sets up a single "bpm" curve whose y ceiling is the largest value plus 10, truncated to int.
	 * Example: for pulses 72, 88.5 and 90 the max is 90, so the ceiling is 100. The 20 for
	 * dataSize and the 3 and 2000 animation arguments go to the library as given.
	 */
	private CurveGraphVO makeCurveGraphAllSetting(String[] labels,
			float[] graphValues) {
		
		int  dataSize  = 20;
		// max needs a non-empty array; both callers reach this point only after moveToFirst has
		// found a row.
		int max = (int)max(graphValues) + 10;
		
		/* CurveGraph 생성 및 설정  */
		List<CurveGraph> graphs = new ArrayList<CurveGraph>();
		CurveGraph graph = null;
		
		graph = new CurveGraph("bpm", 0xAA66FF33, graphValues);
		graphs.add(graph);
		
		CurveGraphVO cbt1 = new CurveGraphVO(100, 100, 100, 10, 10, 10, max, dataSize, labels, graphs);
		cbt1.setAnimation(new GraphAnimation(3,2000));
		cbt1.setGraphNameBox(new GraphNameBox());
		cbt1.setDrawRegion(true);
		return cbt1;
	}

	@Override
	protected void onPause() { //이 액티비티에서 나갈 때
		// Only the first banner is paused and resumed with the activity; onDestroy releases all
		// four.
		mAdView.pause();
		super.onPause();
	}
	
	@Override
    protected void onResume() {
		
        super.onResume();
        mAdView.resume();
    }
	
	@Override
    protected void onDestroy() {
		// Releases every banner, including any never attached to the layout, then closes the
		// database helper.
		mAdView.destroy();
		mAdView1.destroy();
		mAdView2.destroy();
		mAdView3.destroy();
		mDbOpenHelper.close();
		super.onDestroy();
    }
	
	/**
	 * Scans from the first element and keeps the largest value seen; because it uses >=, an equal
	 * value simply overwrites. Example: {72, 90, 85} returns 90. An empty array throws
	 * ArrayIndexOutOfBoundsException at values[0].
	 */
	public static float max(float[] values)
	{
		float max = values[0];
		for(int i=0; i<values.length; i++){
			if(values[i] >= max){
				max = values[i];
			}
		}
		return max;
	}
	
	/**
	 * Wraps one series in a BubbleGraphVO with lines and a 1000 ms animation turned on; label
	 * supplies the x-axis entries, so its length should match that of value.
	 */
	private BubbleGraphVO createBubbleGraphVO(String[] label , float[] value, float[] value1, String title, int color) {
		
		BubbleGraphVO bgvo = new BubbleGraphVO(label);

		bgvo.setAnimationDuration(1000);
		bgvo.setIsLineShow(true);
		bgvo.setIsAnimaionShow(true);
		
		
		BubbleGraph bg = new BubbleGraph (title, color, value,value1);
		bgvo.add(bg);
		
		return bgvo;
	}
	
	
	
	/**
	 * Uses the same settings as createBubbleGraphVO, but with the BubbleGraph2 types that
	 * BubbleGraphView2 takes for the heart-rate graph.
	 */
	private BubbleGraphVO2 createBubbleGraphVO2(String[] label , float[] value, float[] value1, String title, int color) {
		
		BubbleGraphVO2 bgvo = new BubbleGraphVO2(label);

		bgvo.setAnimationDuration(1000);
		bgvo.setIsLineShow(true);
		bgvo.setIsAnimaionShow(true);
		
		
		BubbleGraph2 bg = new BubbleGraph2 (title, color, value,value1);
		bgvo.add(bg);
		
		return bgvo;
	}
}
