// Stand-in for the Google consent SDK: the consent form is a plain AlertDialog, not a web page.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;

public class ConsentForm {
    private final Builder builder;

    private ConsentForm(Builder builder) {
        this.builder = builder;
    }

    /** Nothing to fetch, so the form is loaded at once. */
    public void load() {
        builder.listener.onConsentFormLoaded();
    }

    /**
     * Shows one button per option the builder asked for: positive = personalized, negative =
     * non-personalized, neutral = ad-free. The context must be an Activity.
     */
    public void show() {
        final ConsentInformation information = ConsentInformation.getInstance(builder.context);
        DialogInterface.OnClickListener onChoice = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ad-free leaves the stored status as it is: the user agreed to no kind of ads.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    information.setConsentStatus(ConsentStatus.PERSONALIZED);
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    information.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                }
                builder.listener.onConsentFormClosed(information.getConsentStatus(),
                        which == DialogInterface.BUTTON_NEUTRAL);
            }
        };
        AlertDialog.Builder dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Ad consent")
                .setMessage("Privacy policy: " + builder.privacyUrl)
                .setCancelable(false);
        if (builder.personalized) {
            dialog.setPositiveButton("Personalized ads", onChoice);
        }
        if (builder.nonPersonalized) {
            dialog.setNegativeButton("Non-personalized ads", onChoice);
        }
        if (builder.adFree) {
            dialog.setNeutralButton("Ad-free version", onChoice);
        }
        dialog.show();
        builder.listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalized;
        private boolean nonPersonalized;
        private boolean adFree;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
