// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here: only the
// members the app calls, and it serves no ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
