/*
 * Drives the Info screen under Robolectric. Each test sets the default locale, builds Info, clicks
 * one button and inspects the Intent that Info started. Some tests then build Arrhythmia from that
 * Intent to check its title, the page loaded into its WebView, link handling, JavaScript alerts
 * and the back key. The locale has to be set before Info is built, so every build goes through
 * tap. The @After method puts back the locale captured when the test instance was made, so no
 * language leaks into the next test.
 */
package com.sdk.blood_pressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

/** Info's topic and permission buttons, and the Arrhythmia web page. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    /**
     * Captured once per test instance, before any test changes it, because Locale.setDefault
     * changes the default for the whole process.
     */
    private final Locale savedLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(savedLocale);
    }

    /** Info reads the language when it is built, so the locale is set before. */
    private Intent tap(Locale locale, int button) {
        Locale.setDefault(locale);
        // setup() runs the activity through create, start and resume, so the button listeners are
        // in place before the click.
        Info info = Robolectric.buildActivity(Info.class).setup().get();
        info.findViewById(button).performClick();
        // getNextStartedActivity removes the recorded Intent it returns, so each click is read
        // once.
        return shadowOf(info).getNextStartedActivity();
    }

    private Arrhythmia page(Intent intent) {
        return Robolectric.buildActivity(Arrhythmia.class, intent).setup().get();
    }

    @Test
    public void conditionButtonOpensItsPage() {
        Intent intent = tap(Locale.ENGLISH, R.id.arrhyth);
        assertEquals(Arrhythmia.class.getName(), intent.getComponent().getClassName());

        Arrhythmia page = page(intent);
        assertEquals("Arrhythmia?", page.getTitle().toString());
        assertEquals("http://www.heart.org/HEARTORG/Conditions/Arrhythmia/UnderstandYourRiskforArrhythmia/"
                        + "Understand-Your-Risk-for-Arrhythmia_UCM_002024_Article.jsp#.WABsV_mLSHs",
                shadowOf((WebView) page.findViewById(R.id.WebView1)).getLastLoadedUrl());
    }

    @Test
    public void pagesAreDirectInTheirOwnLanguageElseTranslated() {
        // An English user gets the condition page directly. The privacy page's own language is
        // Korean, so it comes through a translation link with hl and sl set to ko, tl set to en,
        // and the page address in u.
        assertTrue(tap(Locale.ENGLISH, R.id.tachy).getStringExtra("strSite").startsWith("http://www.heart.org/"));
        assertEquals("https://translate.google.com/translate?hl=ko&sl=ko&tl=en&u=http://blog.example/privacy-policy",
                tap(Locale.ENGLISH, R.id.Policy).getStringExtra("strSite"));

        // A Korean user gets the privacy page as it is. A French user gets the condition page
        // translated from en to fr, with its address percent-encoded into u, while strTitle stays
        // in English.
        assertEquals("http://blog.example/privacy-policy", tap(Locale.KOREAN, R.id.Policy).getStringExtra("strSite"));
        Intent waf = tap(Locale.FRENCH, R.id.waf);
        assertEquals("What is Atrial Fibrillation (AFib or AF)?", waf.getStringExtra("strTitle"));
        assertTrue(waf.getStringExtra("strSite").startsWith(
                "https://translate.google.com/translate?hl=en&sl=en&tl=fr&u=http%3A%2F%2Fwww.heart.org%2F"));
    }

    @Test
    public void permissionOpensThisAppsSettings() {
        Intent intent = tap(Locale.ENGLISH, R.id.permission);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.sdk.blood_pressure"), intent.getData());
    }

    @Test
    public void webPageShowsTitleAndPageAndKeepsLinksInside() {
        Intent intent = new Intent().putExtra("strTitle", "Heart").putExtra("strSite", "http://example.org/a");
        Arrhythmia page = page(intent);
        WebView web = page.findViewById(R.id.WebView1);
        assertEquals("Heart", page.getTitle().toString());
        assertEquals("http://example.org/a", shadowOf(web).getLastLoadedUrl());

        // True means the WebView handles the link itself, and the last loaded URL shows the link
        // was loaded in place.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/b"));
        assertEquals("http://example.org/b", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageAlertShowsAsDialogAndIsConfirmed() {
        WebView web = page(new Intent().putExtra("strSite", "http://example.org/a")).findViewById(R.id.WebView1);
        boolean[] confirmed = {false};
        // JsResult hands its answer to this receiver when it is confirmed or cancelled, so the
        // flag records whether the alert was answered.
        JsResult result = new JsResult(r -> confirmed[0] = r.getResult());

        // The flag is already true once onJsAlert returns, so the alert counts as confirmed
        // without anyone pressing the dialog's button.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, "http://example.org/a", "Hello", result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hello", shadowOf(dialog).getMessage().toString());
        assertTrue(confirmed[0]);
    }

    @Test
    public void backGoesBackInThePageHistoryFirst() {
        Arrhythmia page = page(new Intent().putExtra("strSite", "http://example.org/a"));
        WebView web = page.findViewById(R.id.WebView1);
        shadowOf(web).setCanGoBack(true);
        // With history to go back to, onKeyDown consumes the back key and calls goBack once
        // instead of leaving.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());

        shadowOf(web).setCanGoBack(false);
        // Without history the key falls through to the activity's default handling, which acts on
        // key up, so both down and up are dispatched. Finishing while goBack stays at 1 shows that
        // the page was left rather than stepped back.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(page.isFinishing());
    }
}
