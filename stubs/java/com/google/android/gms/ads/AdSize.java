// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here: only the
// members the app calls, and it serves no ad.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
