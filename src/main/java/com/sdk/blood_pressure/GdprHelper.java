/*
 * Obtains GDPR consent for ads through the Google consent SDK and publishes the result in the
 * static ActivitymainActivity.consentStatus, which ad-loading screens read when they build
 * requests. initialise() asks for the stored status for the publisher id. When that status is
 * UNKNOWN and the device is in the EEA or its location is unknown, displayConsentForm() builds a
 * form offering personalized, non-personalized and ad-free choices, loads it and shows it once
 * loaded. Closing the form stores the chosen status, and choosing ad-free opens the store page of
 * the paid version.
 */
package com.sdk.blood_pressure;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class GdprHelper {
    private static final String PUBLISHER_ID = "pub-0000000000000000";
    private static final String PRIVACY_URL = "http://app-privacy.example/";
    private static final String MARKET_URL_PAID_VERSION = "https://play.google.com/store/apps/details?id=com.sdk.cardiac_diagnosis";

    private final Context context;
    private ConsentForm consentForm;

    public GdprHelper(Context context) {
        this.context = context;
    }

    public void initialise() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        String[] publisherIds = { PUBLISHER_ID };
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // consentStatus가 여기서 업데이트 되기 떄문에, 광고 실행때마다 ActivitymainActivity.consentStatus를 확인
                ActivitymainActivity.consentStatus = consentStatus;

                // UNKNOWN outside the EEA is treated as PERSONALIZED. Inside, or where the
                // location is unknown, the form is shown and the status stays UNKNOWN, which ads
                // treat as non-personalized, until the form is closed with a choice.
                if (consentStatus == ConsentStatus.UNKNOWN) {
                    ConsentInformation consentInformation = ConsentInformation.getInstance(context);
                    boolean inEeaOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();
                    if (inEeaOrUnknown) {
                        displayConsentForm();
                    } else {
                        ActivitymainActivity.consentStatus = ConsentStatus.PERSONALIZED;
                    }
                }
            }
            // A failed update leaves consentStatus at whatever value it already had.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
            }
        });
    }

    /**
     * Clears the consent the SDK has stored, so the next initialise() reports the status afresh.
     */
    public void resetConsent() {
        ConsentInformation
                .getInstance(context)
                .reset();
    }

    private void displayConsentForm() {

        // The form is kept in a field because onConsentFormLoaded calls show() on it; it is
        // assigned before load() below, so it is already set when that callback runs.
        consentForm = new ConsentForm.Builder(context, getPrivacyUrl())
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Replaces the UNKNOWN status with the user's choice; screens created from
                        // now on use it.
                        ActivitymainActivity.consentStatus = consentStatus;
                        // 광고 없는 버전을 선택하면 유료 버전으로 이동
                        if (userPrefersAdFree) {
                            redirectToPaidVersion();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        consentForm.load();
    }

    /**
     * Returns null if the constant cannot be parsed, after printing the stack trace.
     */
    private URL getPrivacyUrl() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(PRIVACY_URL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return privacyUrl;
    }

    private void redirectToPaidVersion() {
        // Opens the paid version's store listing with ACTION_VIEW, using the context given to the
        // constructor.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL_PAID_VERSION));
        context.startActivity(intent);
    }

}
