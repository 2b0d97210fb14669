/*
 * Shows the saved measurement records as a list with two icons each, and runs a chain of banner
 * ads underneath. onCreate opens the database helper, fills a ListViewAdapter from a cursor over
 * all rows, and picks a personalized or non-personalized ad request based on a shared consent
 * status. If a banner fails to load, the next one is added to the same layout and loaded, down to
 * the fourth. Tapping a row opens a dialog that either deletes the record or opens its stored
 * image or video in ImageActivity. onDestroy releases the banners and closes the helper.
 */
package com.sdk.blood_pressure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class List_activit  extends Activity {
	/**
	 * Static, so every instance of this activity shares one helper; each onCreate replaces it with
	 * a newly opened one, and onDestroy closes whichever is current.
	 */
	private static DbOpenHelper mDbOpenHelper;

	/**
	 * Four banners in fallback order; each one is tried only after the one before it reports a
	 * failed load.
	 */
	AdView mAdView;
	AdView mAdView1;
	AdView mAdView2;
	AdView mAdView3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		// Declared final because the delete handler inside the item-click listener captures it.
		final ListViewAdapter adapter = new ListViewAdapter();

		mDbOpenHelper = new DbOpenHelper(this);
		// The helper must be open before getAllColumns_D runs below; onDestroy closes it.
		mDbOpenHelper.open();

		ListView listview1 = (ListView) findViewById(R.id.listview1);


		listview1.setAdapter(adapter);
		// The cursor stays unread until after the ads are set up; both branches of the moveToFirst
		// check close it.
		Cursor iCursor = mDbOpenHelper.getAllColumns_D();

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

		// Only the first banner is attached here; the listeners attach the others only when a load
		// fails.
		LinearLayout adLayoutText = (LinearLayout) findViewById(R.id.AdV4);
		adLayoutText.addView(mAdView);


		// PERSONALIZED sends plain requests, while NON_PERSONALIZED and UNKNOWN both send requests
		// carrying the "npa" extra, so an unknown status gets the same requests as a refusal.
		switch (ActivitymainActivity.consentStatus) {

			case PERSONALIZED:
				// In this case each request is built without network extras.
				AdRequest adRequest = new AdRequest.Builder().build();

				mAdView.loadAd(adRequest);
				// The listener is attached right after loadAd is called; a failure makes it add
				// and load mAdView1.
				mAdView.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {

						LinearLayout adLayoutText = (LinearLayout) findViewById(R.id.AdV4);
						// The parent check keeps a view from being added twice, since adding a
						// view that already has a parent throws.
						if (mAdView1.getParent() == null) adLayoutText.addView(mAdView1);

						AdRequest adRequest = new AdRequest.Builder().build();

						mAdView1.loadAd(adRequest);
					}
				});

				mAdView1.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {

						LinearLayout adLayoutText = (LinearLayout) findViewById(R.id.AdV4);
						if (mAdView2.getParent() == null) adLayoutText.addView(mAdView2);

						AdRequest adRequest = new AdRequest.Builder().build();

						mAdView2.loadAd(adRequest);
					}
				});

				// This is the last link in the chain: mAdView3 gets no listener, so if it fails
				// too, nothing more happens.
				mAdView2.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {

						LinearLayout adLayoutText = (LinearLayout) findViewById(R.id.AdV4);
						if (mAdView3.getParent() == null) adLayoutText.addView(mAdView3);
						AdRequest adRequest = new AdRequest.Builder().build();

						mAdView3.loadAd(adRequest);
					}
				});


				break;

			case NON_PERSONALIZED:
				// The AdMob adapter reads "npa" set to "1" as a request for non-personalized ads.
				Bundle extras1 = new Bundle();
				extras1.putString("npa", "1");

				// Reuses the adRequest variable declared in the PERSONALIZED case, since all cases
				// of a switch share one scope.
				adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras1)
						.build();

				mAdView.loadAd(adRequest);
				mAdView.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {

						LinearLayout adLayoutText = (LinearLayout) findViewById(R.id.AdV4);
						if (mAdView1.getParent() == null) adLayoutText.addView(mAdView1);

						Bundle extras = new Bundle();
						extras.putString("npa", "1");

						AdRequest adRequest = new AdRequest.Builder()
								.addNetworkExtrasBundle(AdMobAdapter.class, extras)
								.build();

						mAdView1.loadAd(adRequest);
					}
				});

				mAdView1.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {

						LinearLayout adLayoutText = (LinearLayout) findViewById(R.id.AdV4);
						if (mAdView2.getParent() == null) adLayoutText.addView(mAdView2);

						Bundle extras = new Bundle();
						extras.putString("npa", "1");

						AdRequest adRequest = new AdRequest.Builder()
								.addNetworkExtrasBundle(AdMobAdapter.class, extras)
								.build();

						mAdView2.loadAd(adRequest);
					}
				});

				mAdView2.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {

						LinearLayout adLayoutText = (LinearLayout) findViewById(R.id.AdV4);
						if (mAdView3.getParent() == null) adLayoutText.addView(mAdView3);

						Bundle extras = new Bundle();
						extras.putString("npa", "1");

						AdRequest adRequest = new AdRequest.Builder()
								.addNetworkExtrasBundle(AdMobAdapter.class, extras)
								.build();

						mAdView3.loadAd(adRequest);
					}
				});


				break;
			// Handled the same way as NON_PERSONALIZED, down to the extras in every fallback
			// request.
			case UNKNOWN:

				Bundle extras = new Bundle();
				extras.putString("npa", "1");

				// Assigns the same switch-scoped adRequest; the extras bundle above is local to
				// this case's code.
				adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extras)
						.build();

				mAdView.loadAd(adRequest);
				mAdView.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {

						LinearLayout adLayoutText = (LinearLayout) findViewById(R.id.AdV4);
						if (mAdView1.getParent() == null) adLayoutText.addView(mAdView1);

						Bundle extras = new Bundle();
						extras.putString("npa", "1");

						AdRequest adRequest = new AdRequest.Builder()
								.addNetworkExtrasBundle(AdMobAdapter.class, extras)
								.build();

						mAdView1.loadAd(adRequest);
					}
				});

				mAdView1.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {

						LinearLayout adLayoutText = (LinearLayout) findViewById(R.id.AdV4);
						if (mAdView2.getParent() == null) adLayoutText.addView(mAdView2);

						Bundle extras = new Bundle();
						extras.putString("npa", "1");

						AdRequest adRequest = new AdRequest.Builder()
								.addNetworkExtrasBundle(AdMobAdapter.class, extras)
								.build();

						mAdView2.loadAd(adRequest);
					}
				});

				mAdView2.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(int errorCode) {

						LinearLayout adLayoutText = (LinearLayout) findViewById(R.id.AdV4);
						if (mAdView3.getParent() == null) adLayoutText.addView(mAdView3);

						Bundle extras = new Bundle();
						extras.putString("npa", "1");

						AdRequest adRequest = new AdRequest.Builder()
								.addNetworkExtrasBundle(AdMobAdapter.class, extras)
								.build();

						mAdView3.loadAd(adRequest);
					}
				});


				break;


		}

		// moveToFirst handles the first row and the while loop below handles the rest, using the
		// same six-way mapping; an empty cursor goes to the else branch instead.
		if (iCursor.moveToFirst()) {

			// Each record gets a state icon and an icon for how it was measured (precise image or video)
			if (iCursor.getString(iCursor.getColumnIndex("state")).equals("normal") &&
					iCursor.getString(iCursor.getColumnIndex("precise")).equals("1")) {
				// For example, state "caution" with precise "0" gives ic_caution and ic_video, and
				// a Pulse_rate of 72 gives the text "72 bpm". A row whose state and precise pair
				// matches none of the six combinations adds no item.
				adapter.addItem(R.drawable.ic_green, R.drawable.ic_precise, iCursor.getString(iCursor.getColumnIndex("Pulse_rate")) + " bpm", iCursor.getString(iCursor.getColumnIndex("M_dt")));
			} else if (iCursor.getString(iCursor.getColumnIndex("state")).equals("caution") &&
					iCursor.getString(iCursor.getColumnIndex("precise")).equals("1")) {
				adapter.addItem(R.drawable.ic_caution, R.drawable.ic_precise, iCursor.getString(iCursor.getColumnIndex("Pulse_rate")) + " bpm", iCursor.getString(iCursor.getColumnIndex("M_dt")));
			} else if (iCursor.getString(iCursor.getColumnIndex("state")).equals("danger") &&
					iCursor.getString(iCursor.getColumnIndex("precise")).equals("1")) {
				adapter.addItem(R.drawable.ic_danger, R.drawable.ic_precise, iCursor.getString(iCursor.getColumnIndex("Pulse_rate")) + " bpm", iCursor.getString(iCursor.getColumnIndex("M_dt")));
			} else if (iCursor.getString(iCursor.getColumnIndex("state")).equals("normal") &&
					iCursor.getString(iCursor.getColumnIndex("precise")).equals("0")) {
				adapter.addItem(R.drawable.ic_green, R.drawable.ic_video, iCursor.getString(iCursor.getColumnIndex("Pulse_rate")) + " bpm", iCursor.getString(iCursor.getColumnIndex("M_dt")));
			} else if (iCursor.getString(iCursor.getColumnIndex("state")).equals("caution") &&
					iCursor.getString(iCursor.getColumnIndex("precise")).equals("0")) {
				adapter.addItem(R.drawable.ic_caution, R.drawable.ic_video, iCursor.getString(iCursor.getColumnIndex("Pulse_rate")) + " bpm", iCursor.getString(iCursor.getColumnIndex("M_dt")));
			} else if (iCursor.getString(iCursor.getColumnIndex("state")).equals("danger") &&
					iCursor.getString(iCursor.getColumnIndex("precise")).equals("0")) {
				adapter.addItem(R.drawable.ic_danger, R.drawable.ic_video, iCursor.getString(iCursor.getColumnIndex("Pulse_rate")) + " bpm", iCursor.getString(iCursor.getColumnIndex("M_dt")));
			}

			// Continues from the first row until moveToNext returns false after the last one.
			while (iCursor.moveToNext()) {


				if (iCursor.getString(iCursor.getColumnIndex("state")).equals("normal") &&
						iCursor.getString(iCursor.getColumnIndex("precise")).equals("1")) {
					adapter.addItem(R.drawable.ic_green, R.drawable.ic_precise, iCursor.getString(iCursor.getColumnIndex("Pulse_rate")) + " bpm", iCursor.getString(iCursor.getColumnIndex("M_dt")));
				} else if (iCursor.getString(iCursor.getColumnIndex("state")).equals("caution") &&
						iCursor.getString(iCursor.getColumnIndex("precise")).equals("1")) {
					adapter.addItem(R.drawable.ic_caution, R.drawable.ic_precise, iCursor.getString(iCursor.getColumnIndex("Pulse_rate")) + " bpm", iCursor.getString(iCursor.getColumnIndex("M_dt")));
				} else if (iCursor.getString(iCursor.getColumnIndex("state")).equals("danger") &&
						iCursor.getString(iCursor.getColumnIndex("precise")).equals("1")) {
					adapter.addItem(R.drawable.ic_danger, R.drawable.ic_precise, iCursor.getString(iCursor.getColumnIndex("Pulse_rate")) + " bpm", iCursor.getString(iCursor.getColumnIndex("M_dt")));
				} else if (iCursor.getString(iCursor.getColumnIndex("state")).equals("normal") &&
						iCursor.getString(iCursor.getColumnIndex("precise")).equals("0")) {
					adapter.addItem(R.drawable.ic_green, R.drawable.ic_video, iCursor.getString(iCursor.getColumnIndex("Pulse_rate")) + " bpm", iCursor.getString(iCursor.getColumnIndex("M_dt")));
				} else if (iCursor.getString(iCursor.getColumnIndex("state")).equals("caution") &&
						iCursor.getString(iCursor.getColumnIndex("precise")).equals("0")) {
					adapter.addItem(R.drawable.ic_caution, R.drawable.ic_video, iCursor.getString(iCursor.getColumnIndex("Pulse_rate")) + " bpm", iCursor.getString(iCursor.getColumnIndex("M_dt")));
				} else if (iCursor.getString(iCursor.getColumnIndex("state")).equals("danger") &&
						iCursor.getString(iCursor.getColumnIndex("precise")).equals("0")) {
					adapter.addItem(R.drawable.ic_danger, R.drawable.ic_video, iCursor.getString(iCursor.getColumnIndex("Pulse_rate")) + " bpm", iCursor.getString(iCursor.getColumnIndex("M_dt")));
				}

			}

			// The item-click listener below is set only when at least one row was read, so an
			// empty list never gets a tap handler.
			iCursor.close();

			// One builder is shared by every tap; each click sets its message and buttons again
			// before it calls create.
			final AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);

			listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView parent, View view, final int position, long id) {
					ListViewItem clickItem = (ListViewItem) parent.getItemAtPosition(position);
					// The item's desc text identifies the record: it is the key for delete and the
					// base of the media file name.
					final String descStr = clickItem.getDesc();

					final int icon1 = clickItem.getIcon1();

					// setCancelable(false) means back or an outside tap won't close the dialog;
					// the user has to pick one of the three buttons.
					alt_bld.setMessage("Do you really want to Delete this Record " +
							"or graph view(play)?").setCancelable(
							false).setPositiveButton("Delete",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Deletes the stored row first, then removes the list item at
									// the position captured when the row was tapped.
									mDbOpenHelper.delete(descStr);
									adapter.remove(position);
									// Tells the ListView to redraw now that the item has been
									// removed.
									adapter.notifyDataSetChanged();
								}
							}).setNegativeButton("Graph View",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									// Precise records are stored as images, the others as videos
									File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Heart diagnosis");
									String path = "";

									// icon1 is the measurement icon, so ic_precise selects a .jpg
									// named after the desc text as is; anything else selects an
									// .mp4.
									if (icon1 == R.drawable.ic_precise) {
										path = mediaStorageDir.getPath() + File.separator + descStr + ".jpg";

									} else {
										// Video names drop every "-", space and ":", so a desc of
										// "a-b c:d" maps to "abcd.mp4" in the "Heart diagnosis"
										// folder under DCIM.
										path = mediaStorageDir.getPath() + File.separator + descStr.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "") + ".mp4";

									}
									// startActivity errors are caught and printed, so a failed
									// launch leaves the user on this screen.
									try {
										Intent intent = new Intent(getApplicationContext(), ImageActivity.class);
										intent.putExtra("path", path);
										startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							}).setNeutralButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// cancel only closes the dialog; the record and the list stay
									// as they were.
									dialog.cancel();
								}
							});

					AlertDialog alert = alt_bld.create();
					alert.setTitle("Delete");
					alert.setIcon(R.drawable.ic_delete);
					alert.show();


				}
			});

		} else {
			// With no rows, a toast is shown instead and the list stays empty.
			iCursor.close();
			Toast.makeText(this, "Save data not found.", Toast.LENGTH_LONG).show();

		}

	}

	@Override
	protected void onPause() {
		// Only the first banner is paused and resumed; the fallback banners are left alone here.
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
		// All four banners are destroyed, including ones that were never attached or loaded, and
		// then the shared helper is closed.
		mAdView.destroy();
		mAdView1.destroy();
		mAdView2.destroy();
		mAdView3.destroy();
		mDbOpenHelper.close();
		super.onDestroy();
	}
}
