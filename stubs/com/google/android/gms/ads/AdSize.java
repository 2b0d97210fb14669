// Stand-in for the Google Mobile Ads SDK: no ad server here, every load fails.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
