// Stand-in for the Google Mobile Ads (AdMob) SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/AdMobRewardedManager.kt, MobileAdsInit.kt).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {
    private MobileAds() {}

    /** Calls [listener] back on the main looper; there is nothing to set up. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationComplete);
    }
}
