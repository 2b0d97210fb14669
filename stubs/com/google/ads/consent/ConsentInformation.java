// Stand-in for the Google consent SDK: consent kept on the device, no location server.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the status and the EEA flag in the app's "consent" preferences, so every instance sees
 * the same values.
 */
public class ConsentInformation {
    private static final String KEY_STATUS = "status";
    private static final String KEY_IN_EEA_OR_UNKNOWN = "in_eea_or_unknown";

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /** Answers with the stored status (UNKNOWN until a choice) on the main thread. */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    /** True unless set otherwise: there is no location server, so the location is unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return preferences.getBoolean(KEY_IN_EEA_OR_UNKNOWN, true);
    }

    /** Not in the real SDK: lets a test place the device outside the EEA. */
    public void setRequestLocationInEeaOrUnknown(boolean inEeaOrUnknown) {
        preferences.edit().putBoolean(KEY_IN_EEA_OR_UNKNOWN, inEeaOrUnknown).apply();
    }

    /** Clears the stored status; the EEA flag stays. */
    public void reset() {
        preferences.edit().remove(KEY_STATUS).apply();
    }

    ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString(KEY_STATUS, status.name()).apply();
    }
}
