/*
 * Builds an information screen with a column of banner ads and six buttons that open reference
 * pages or this app's system settings. On creation it makes four smart banner views, attaches the
 * first to the AdV3 container and loads it with a request whose personalization follows the
 * consent status read from ActivitymainActivity. Each failure listener attaches and loads the next
 * view, so banners are tried one after another, up to four. A single click listener picks the
 * action by view id; five of its branches start the Arrhythmia activity with a title and a page
 * address chosen from the device language. The lifecycle methods pause, resume and destroy the ad
 * views.
 */
package com.sdk.blood_pressure;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class Info extends Activity {

    /**
     * First banner, the only one attached before any load and the only one paused and resumed with
     * the activity.
     */
    AdView mAdView;
    /**
     * Fallback banners; each is added to the container only when the one before it fails to load.
     */
    AdView mAdView1;
    AdView mAdView2;
    AdView mAdView3;
    public static CheckBox checkbox;

    /**
     * Language code such as "en" or "ko", read once when the activity instance is constructed and
     * then used by every click branch to choose a direct or translated page.
     */
    String language = Locale.getDefault().getLanguage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // AdView needs its size and ad unit id set before loadAd is called, so all four views are
        // configured here, before any request is made.
        mAdView = new AdView(Info.this);
        mAdView.setAdSize( AdSize.SMART_BANNER);
        mAdView.setAdUnitId("YOUR_AD_UNIT_ID_1");

        mAdView1 = new AdView(Info.this);
        mAdView1.setAdSize( AdSize.SMART_BANNER);
        mAdView1.setAdUnitId("YOUR_AD_UNIT_ID_2");

        mAdView2 = new AdView(Info.this);
        mAdView2.setAdSize( AdSize.SMART_BANNER);
        mAdView2.setAdUnitId("YOUR_AD_UNIT_ID_3");

        mAdView3 = new AdView(Info.this);
        mAdView3.setAdSize( AdSize.SMART_BANNER);
        mAdView3.setAdUnitId("YOUR_AD_UNIT_ID_4");

        // Only the first banner is attached now, so a successful first load leaves exactly one
        // banner in the container.
        LinearLayout ll = (LinearLayout)findViewById(R.id.AdV3);
        ll.addView(mAdView);

        // Every case builds its requests the same way for the first banner and for each fallback,
        // so one personalization choice holds across the whole chain.
        switch (ActivitymainActivity.consentStatus) {
            case PERSONALIZED:
                // Request an ad with personalized ads.
                AdRequest pAdRequest = new AdRequest.Builder()
                        .build();
                // The request is made before the failure listener is set; the listener then starts
                // the chain first banner, second, third, fourth, one step per failed load.
                mAdView.loadAd(pAdRequest);
                mAdView.setAdListener(new AdListener(){
                    public void onAdFailedToLoad(int errorCode) {
                        LinearLayout ll = (LinearLayout)findViewById(R.id.AdV3);
                        // addView throws IllegalStateException for a child that already has a
                        // parent, so the parent check keeps a repeated failure callback from
                        // adding the same view twice.
                        if (mAdView1.getParent() == null) ll.addView(mAdView1);
                        AdRequest pAdRequest1 = new AdRequest.Builder()
                                .build();
                        mAdView1.loadAd(pAdRequest1);
                    }
                });

                mAdView1.setAdListener(new AdListener(){
                    public void onAdFailedToLoad(int errorCode) {
                        LinearLayout ll = (LinearLayout)findViewById(R.id.AdV3);
                        if (mAdView2.getParent() == null) ll.addView(mAdView2);
                        AdRequest pAdRequest2 = new AdRequest.Builder()
                                .build();
                        mAdView2.loadAd(pAdRequest2);
                    }
                });

                // This is the last link: mAdView3 gets no listener, so if it also fails, no
                // further banner is tried.
                mAdView2.setAdListener(new AdListener(){
                    public void onAdFailedToLoad(int errorCode) {
                        LinearLayout ll = (LinearLayout)findViewById(R.id.AdV3);
                        if (mAdView3.getParent() == null) ll.addView(mAdView3);
                        AdRequest pAdRequest3 = new AdRequest.Builder()
                                .build();
                        mAdView3.loadAd(pAdRequest3);
                    }
                });
                break;
            case NON_PERSONALIZED:
                // Request an ad without personalized ads.
                Bundle npaBundle = new Bundle();
                // The "npa" extra set to "1", passed through AdMobAdapter, asks for
                // non-personalized ads; each fallback below builds its own bundle carrying the
                // same flag.
                npaBundle.putString("npa", "1");
                AdRequest npAdRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, npaBundle)
                        .build();
                mAdView.loadAd(npAdRequest);
                mAdView.setAdListener(new AdListener(){
                    public void onAdFailedToLoad(int errorCode) {
                        LinearLayout ll = (LinearLayout)findViewById(R.id.AdV3);
                        if (mAdView1.getParent() == null) ll.addView(mAdView1);
                        Bundle npaBundle1 = new Bundle();
                        npaBundle1.putString("npa", "1");
                        AdRequest npAdRequest1 = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, npaBundle1)
                                .build();
                        mAdView1.loadAd(npAdRequest1);
                    }
                });

                mAdView1.setAdListener(new AdListener(){
                    public void onAdFailedToLoad(int errorCode) {
                        LinearLayout ll = (LinearLayout)findViewById(R.id.AdV3);
                        if (mAdView2.getParent() == null) ll.addView(mAdView2);
                        Bundle npaBundle2 = new Bundle();
                        npaBundle2.putString("npa", "1");
                        AdRequest npAdRequest2 = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, npaBundle2)
                                .build();
                        mAdView2.loadAd(npAdRequest2);
                    }
                });

                mAdView2.setAdListener(new AdListener(){
                    public void onAdFailedToLoad(int errorCode) {
                        LinearLayout ll = (LinearLayout)findViewById(R.id.AdV3);
                        if (mAdView3.getParent() == null) ll.addView(mAdView3);
                        Bundle npaBundle3 = new Bundle();
                        npaBundle3.putString("npa", "1");
                        AdRequest npAdRequest3 = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, npaBundle3)
                                .build();
                        mAdView3.loadAd(npAdRequest3);
                    }
                });
                break;
            // An unknown consent status is treated exactly like NON_PERSONALIZED, with the npa
            // flag on every request in the chain.
            case UNKNOWN:
                // Consent status unknown: request a non-personalized ad.
                Bundle npaBundle0 = new Bundle();
                npaBundle0.putString("npa", "1");
                AdRequest npAdRequest0 = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, npaBundle0)
                        .build();
                mAdView.loadAd(npAdRequest0);
                mAdView.setAdListener(new AdListener(){
                    public void onAdFailedToLoad(int errorCode) {
                        LinearLayout ll = (LinearLayout)findViewById(R.id.AdV3);
                        if (mAdView1.getParent() == null) ll.addView(mAdView1);
                        Bundle npaBundle1 = new Bundle();
                        npaBundle1.putString("npa", "1");
                        AdRequest npAdRequest1 = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, npaBundle1)
                                .build();
                        mAdView1.loadAd(npAdRequest1);
                    }
                });

                mAdView1.setAdListener(new AdListener(){
                    public void onAdFailedToLoad(int errorCode) {
                        LinearLayout ll = (LinearLayout)findViewById(R.id.AdV3);
                        if (mAdView2.getParent() == null) ll.addView(mAdView2);
                        Bundle npaBundle2 = new Bundle();
                        npaBundle2.putString("npa", "1");
                        AdRequest npAdRequest2 = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, npaBundle2)
                                .build();
                        mAdView2.loadAd(npAdRequest2);
                    }
                });

                mAdView2.setAdListener(new AdListener(){
                    public void onAdFailedToLoad(int errorCode) {
                        LinearLayout ll = (LinearLayout)findViewById(R.id.AdV3);
                        if (mAdView3.getParent() == null) ll.addView(mAdView3);
                        Bundle npaBundle3 = new Bundle();
                        npaBundle3.putString("npa", "1");
                        AdRequest npAdRequest3 = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, npaBundle3)
                                .build();
                        mAdView3.loadAd(npAdRequest3);
                    }
                });
                break;
        }

        getSharedPreferences("Filter", Activity.MODE_PRIVATE);

        // All six buttons share mClickListener, which tells them apart by view id.
        Button policy = (Button) findViewById(R.id.Policy);
        Button permission = (Button) findViewById(R.id.permission);
        Button arrhyth = (Button) findViewById(R.id.arrhyth);
        Button brady = (Button) findViewById(R.id.brady);
        Button tachy = (Button) findViewById(R.id.tachy);
        Button what_is = (Button) findViewById(R.id.waf);

        policy.setOnClickListener(mClickListener);
        permission.setOnClickListener(mClickListener);
        arrhyth.setOnClickListener(mClickListener);
        brady.setOnClickListener(mClickListener);
        tachy.setOnClickListener(mClickListener);
        what_is.setOnClickListener(mClickListener);
    }
    /**
     * Branches are tested in order against the clicked view's id; an id that matches none does
     * nothing. Each branch catches exceptions from building or starting its intent and prints the
     * stack trace.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.Policy){
                try {
                    // The policy page reuses the Arrhythmia activity as a page viewer, passing the
                    // heading in strTitle and the address in strSite.
                    Intent i = new Intent(getApplicationContext(), Arrhythmia.class);
                    i.putExtra("strTitle", "Cardiac Diagnosis Android App Privacy Policy");
                    // The policy page is in Korean: for "ko" it opens directly, otherwise it is
                    // wrapped in a translation page from Korean to the device language, so a "de"
                    // device gets tl=de.
                    if(language.equals("ko"))
                        i.putExtra("strSite","http://blog.example/privacy-policy");
                    else
                        i.putExtra("strSite","https://translate.google.com/translate?hl=ko&sl=ko&tl="+language+"&u=http://blog.example/privacy-policy");
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(id == R.id.permission){
                try {
                    Intent i = new Intent();

                    // From API 9 the per-app details screen is opened with a package: URI built
                    // from this app's package name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
                    } else {
                        // Older releases start InstalledAppDetails by class and pass the package
                        // under a version-specific key: API 8 uses "pkg", while API 7 and below
                        // use "com.android.settings.ApplicationPkgName".
                        final String appPkgName = (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO ? "pkg" : "com.android.settings.ApplicationPkgName");
                        i.setAction(Intent.ACTION_VIEW);
                        i.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        i.putExtra(appPkgName, getApplicationContext().getPackageName());
                    }
                    startActivity(i);
                }catch (Exception e) {
                    // If the details screen cannot be started, the general application list opens
                    // instead; this call is outside the try, so an exception here is not caught.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivity(intent);
                    e.printStackTrace();
                }
            }else if(id == R.id.arrhyth){
                try {
                    Intent i = new Intent(getApplicationContext(), Arrhythmia.class);
                    i.putExtra("strTitle", "Arrhythmia?");
                    // The article is in English: for "en" the address opens directly, otherwise
                    // the URL-encoded address is passed to a translation page from English into
                    // the device language.
                    if(language.equals("en"))
                        i.putExtra("strSite","http://www.heart.org/HEARTORG/Conditions/Arrhythmia/UnderstandYourRiskforArrhythmia/Understand-Your-Risk-for-Arrhythmia_UCM_002024_Article.jsp#.WABsV_mLSHs");
                    else
                        i.putExtra("strSite","https://translate.google.com/translate?hl=en&sl=en&tl="+language+"&u=http%3A%2F%2Fwww.heart.org%2FHEARTORG%2FConditions%2FArrhythmia%2FUnderstandYourRiskforArrhythmia%2FUnderstand-Your-Risk-for-Arrhythmia_UCM_002024_Article.jsp");
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(id == R.id.brady){
                try {
                    Intent i = new Intent(getApplicationContext(), Arrhythmia.class);
                    // Same English-source pattern as the arrhythmia branch, with its own title and
                    // article address.
                    i.putExtra("strTitle", "Bradycardia?");
                    if(language.equals("en"))
                        i.putExtra("strSite","http://www.heart.org/HEARTORG/Conditions/Arrhythmia/AboutArrhythmia/Bradycardia-Slow-Heart-Rate_UCM_302016_Article.jsp#.WAnUrPmLSUk");
                    else
                        i.putExtra("strSite","https://translate.google.com/translate?hl=en&sl=en&tl="+language+"&u=http%3A%2F%2Fwww.heart.org%2FHEARTORG%2FConditions%2FArrhythmia%2FAboutArrhythmia%2FBradycardia-Slow-Heart-Rate_UCM_302016_Article.jsp%23.WAnElvmLSHs");
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(id == R.id.tachy){
                try {
                    Intent i = new Intent(getApplicationContext(), Arrhythmia.class);
                    // Same pattern again, with a fast-heart-rate article and title.
                    i.putExtra("strTitle", "Tachycardia?");
                    if(language.equals("en"))
                        i.putExtra("strSite","http://www.heart.org/HEARTORG/Conditions/Arrhythmia/AboutArrhythmia/Tachycardia-Fast-Heart-Rate_UCM_302018_Article.jsp#.WAnVAvmLSUk");
                    else
                        i.putExtra("strSite","https://translate.google.com/translate?hl=en&sl=en&tl="+language+"&u=http%3A%2F%2Fwww.heart.org%2FHEARTORG%2FConditions%2FArrhythmia%2FAboutArrhythmia%2FTachycardia-Fast-Heart-Rate_UCM_302018_Article.jsp%23.WAnFN_mLSHs");
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(id == R.id.waf){
                try {
                    Intent i = new Intent(getApplicationContext(), Arrhythmia.class);
                    // Same pattern for the atrial fibrillation article; the translated address
                    // carries the article fragment in encoded form.
                    i.putExtra("strTitle", "What is Atrial Fibrillation (AFib or AF)?");
                    if(language.equals("en"))
                        i.putExtra("strSite","http://www.heart.org/HEARTORG/Conditions/Arrhythmia/AboutArrhythmia/What-is-Atrial-Fibrillation-AFib-or-AF_UCM_423748_Article.jsp#.WcoSb7JJaUk");
                    else
                        i.putExtra("strSite","https://translate.google.com/translate?hl=en&sl=en&tl="+language+"&u=http%3A%2F%2Fwww.heart.org%2FHEARTORG%2FConditions%2FArrhythmia%2FAboutArrhythmia%2FWhat-is-Atrial-Fibrillation-AFib-or-AF_UCM_423748_Article.jsp%23.WcoSb7JJaUk");
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    @Override
    protected void onPause() {
        // The banner is paused before super.onPause so it stops work while the activity is leaving
        // the foreground.
        mAdView.pause();
        super.onPause();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resume runs after super.onResume, the reverse order of onPause.
        mAdView.resume();

    }
    @Override
    protected void onDestroy() {
        // All four views are destroyed, including fallbacks that were never attached or loaded,
        // before the activity itself is torn down.
        mAdView.destroy();
        mAdView1.destroy();
        mAdView2.destroy();
        mAdView3.destroy();
        super.onDestroy();

    }
}
