// Stand-in for the Google Mobile Ads SDK: no ad server here, every load fails.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
