/*
 * Robolectric tests of the launcher activity and of GdprHelper's consent flow, where the consent
 * form is an AlertDialog whose positive, negative and neutral buttons pick personalized ads,
 * non-personalized ads and the ad-free version. Each test launches or reinitialises through
 * helpers that drain the main looper, because the consent status answer and the button results
 * arrive as posted main-thread work. The consent choice is kept in the app's preferences between
 * launches within one test, while the static ActivitymainActivity.consentStatus is reset before
 * every test.
 */
package com.sdk.blood_pressure;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher, and the ad consent it resolves through GdprHelper. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // A static field outlives a test; start every test from the launch value.
        ActivitymainActivity.consentStatus = ConsentStatus.UNKNOWN;
    }

    /**
     * Builds and fully starts the activity, then runs the posted consent update so that the form
     * or the stored status is in place before any assertion.
     */
    private ActivitymainActivity launch() {
        ActivitymainActivity activity = Robolectric.buildActivity(ActivitymainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A second GdprHelper on the same activity repeats the consent check as a later launch would,
     * and idling lets the posted status answer arrive.
     */
    private static void initialise(ActivitymainActivity activity) {
        new GdprHelper(activity).initialise();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the consent form shown last. */
    private static void choose(int which) {
        // Only the newest dialog is reachable, so call this after the form has been shown; idling
        // runs whatever the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensEveryScreenAsksForPermissionsAndResolvesConsent() {
        ActivitymainActivity activity = launch();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // All three permissions must be requested together, in this order, at launch.
        assertArrayEquals(new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE },
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        int[] ids = { R.id.workup, R.id.monitering, R.id.precise, R.id.history, R.id.list, R.id.info };
        Class<?>[] screens = { Workup.class, Monitering.class, MainActivity1.class, History.class, List_activit.class, Info.class };
        // ids and screens are parallel arrays: the i-th button must start the i-th activity, so
        // R.id.precise must open MainActivity1.
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void unknownConsentAsksInsideTheEeaAndIsPersonalizedOutside() {
        launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        assertEquals(ConsentStatus.UNKNOWN, ActivitymainActivity.consentStatus);

        // With the default in-EEA flag, the unknown status brings up the form; marking the device
        // outside the EEA lets the next launch go straight to personalized ads.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setRequestLocationInEeaOrUnknown(false);
        launch();
        assertEquals(ConsentStatus.PERSONALIZED, ActivitymainActivity.consentStatus);
        // The latest dialog is still the first form, which shows that the second launch opened no
        // new one.
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void formChoiceIsStoredAndAdFreeOpensThePaidVersion() {
        ActivitymainActivity activity = launch();
        // Ad-free leaves the stored status unknown and sends the user to the paid app's store
        // page.
        choose(DialogInterface.BUTTON_NEUTRAL);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.sdk.cardiac_diagnosis"), store.getData());

        // The status is still unknown, so this initialise shows the form again, and the negative
        // button then answers it.
        initialise(activity);
        choose(DialogInterface.BUTTON_NEGATIVE);
        // The status is checked after one more initialise, so the non-personalized choice has to
        // survive a fresh consent check.
        initialise(activity);
        assertEquals(ConsentStatus.NON_PERSONALIZED, ActivitymainActivity.consentStatus);
    }

    @Test
    public void resetConsentStartsTheNextInitialiseFromUnknown() {
        ActivitymainActivity activity = launch();
        choose(DialogInterface.BUTTON_POSITIVE);
        AlertDialog answered = ShadowAlertDialog.getLatestAlertDialog();
        // resetConsent clears the stored personalized choice, so the next initialise finds the
        // status unknown and must open a new form rather than reuse the answered one.
        new GdprHelper(activity).resetConsent();
        initialise(activity);
        assertEquals(ConsentStatus.UNKNOWN, ActivitymainActivity.consentStatus);
        assertNotSame(answered, ShadowAlertDialog.getLatestAlertDialog());
    }
}
