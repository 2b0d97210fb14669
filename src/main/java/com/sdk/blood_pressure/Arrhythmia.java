/*
 * Shows a web page in an in-app WebView, with the page address and the screen title both taken
 * from the launching Intent's "strTitle" and "strSite" extras, and adds up to four stacked banner
 * ads. The ads load as a fallback chain. The first banner goes into the AdV1 container, and each
 * failure handler adds and loads the next banner. Requests are non-personalized unless the shared
 * consent status in ActivitymainActivity is PERSONALIZED. Links stay inside the WebView,
 * JavaScript alerts appear as dialogs, and Back walks the page history before leaving.
 */
package com.sdk.blood_pressure;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Arrhythmia extends Activity {
    /**
     * The four banners form the fallback chain in this order: mAdView is shown first, then
     * mAdView1, mAdView2 and mAdView3 are each added only after the one before them fails.
     */
    AdView mAdView;
    AdView mAdView1;
    AdView mAdView2;
    AdView mAdView3;

    private WebView mWebView;  //웹뷰 선언
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrhythmia);
        //intent변수
        Intent intent = getIntent();

        //액션바 메뉴명을 intent의 strTitle명으로 지정
        setTitle(intent.getStringExtra("strTitle"));

        // 배너 광고 //
        mAdView = new AdView(this);
        // SMART_BANNER sizes each banner to the screen width, and each banner gets its own ad unit
        // id, so every fallback requests from a different unit.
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

        // Only the first banner is attached here; the others get a parent inside the failure
        // callbacks.
        LinearLayout layout = (LinearLayout)findViewById(R.id.AdV1) ;
        layout.addView(mAdView) ;

        ///////// 배너 광고 GDPR 설정 (앞 배너 로드 실패 시 다음 배너를 추가해 로드)
        switch (ActivitymainActivity.consentStatus) {
            // The status is read once, when the activity is created, so a later consent change
            // reaches only activities opened after it; a null status would throw
            // NullPointerException at this switch.
            case NON_PERSONALIZED:
            case UNKNOWN:
                Bundle extras = new Bundle();
                // An "npa" extra of "1" asks AdMob for non-personalized ads; each fallback request
                // builds the same bundle again.
                extras.putString("npa", "1");

                mAdView.loadAd(new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build());

                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LinearLayout layout = (LinearLayout)findViewById(R.id.AdV1) ;
                        // The parent check keeps addView from throwing IllegalStateException if
                        // this handler runs again once mAdView1 is already in the layout.
                        if (mAdView1.getParent() == null) layout.addView(mAdView1) ;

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
                        LinearLayout layout = (LinearLayout)findViewById(R.id.AdV1) ;
                        if (mAdView2.getParent() == null) layout.addView(mAdView2) ;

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
                        LinearLayout layout = (LinearLayout)findViewById(R.id.AdV1) ;
                        // mAdView3 ends the chain: it has no listener, so if it fails nothing
                        // further is added.
                        if (mAdView3.getParent() == null) layout.addView(mAdView3) ;
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");

                        mAdView3.loadAd(new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .build());
                    }
                });

                break;

            case PERSONALIZED:
                // With personalized consent the same chain runs, using plain requests that carry
                // no extras.
                mAdView.loadAd(new AdRequest.Builder().build());

                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LinearLayout layout = (LinearLayout)findViewById(R.id.AdV1) ;
                        if (mAdView1.getParent() == null) layout.addView(mAdView1) ;

                        mAdView1.loadAd(new AdRequest.Builder().build());

                    }
                });

                mAdView1.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LinearLayout layout = (LinearLayout)findViewById(R.id.AdV1) ;
                        if (mAdView2.getParent() == null) layout.addView(mAdView2) ;

                        mAdView2.loadAd(new AdRequest.Builder().build());
                    }
                });

                mAdView2.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LinearLayout layout = (LinearLayout)findViewById(R.id.AdV1) ;
                        if (mAdView3.getParent() == null) layout.addView(mAdView3) ;
                        mAdView3.loadAd(new AdRequest.Builder().build());

                    }
                });
                break;
        }

        //웹뷰에 intent의 strSite 주소 띄우기
        mWebView = (WebView) findViewById(R.id.WebView1);
        //자바스크립트 사용 허용
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        mWebView.loadUrl(intent.getStringExtra("strSite"));

        mWebView.setWebViewClient(new WebViewClientClass());   //웹뷰 클라이언트 설정
        mWebView.setWebChromeClient(new MyWebChromeClient());  //크롬 웹뷰 클라이언트 설정
    }

    //웹뷰 클라이언트
    private class WebViewClientClass extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading every navigated URL into the same view and returning true keeps links inside
            // the app instead of handing them to an external browser.
            view.loadUrl(url);
            return true;
        }
    }


    //크롬 웹뷰 클라이언트
    private class MyWebChromeClient extends WebChromeClient{
        @Override
        public boolean onJsAlert(WebView view, String url, String message,final JsResult result){
            // The dialog only informs the user. result.confirm() runs right away rather than when
            // the dialog is dismissed, so the page's script continues without waiting, and
            // returning true stops WebView from showing its own alert.
            new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setCancelable(true).show();
            result.confirm();

            return true;
        }
    }

    //뒤로가기 버튼 제어
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when there is none does the default
        // handling run and leave the activity.
        if((keyCode == KeyEvent.KEYCODE_BACK)&&mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //어플이 잠시 중단되었을때 광고 호출 중지시킴.
    @Override
    protected void onPause() {
        mAdView.pause();
        super.onPause();
    }

    //어플 사용 재개됐을때 광고 호출 재개
    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();

    }

    @Override
    protected void onDestroy() {
        // All four banners are destroyed here, including fallbacks that were never attached to the
        // layout.
        mAdView.destroy();
        mAdView1.destroy();
        mAdView2.destroy();
        mAdView3.destroy();
        super.onDestroy();
    }

}
