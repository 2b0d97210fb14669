// Stand-in for the Google consent SDK: consent kept on the device, no location server.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED,
    UNKNOWN
}
