// Stand-in for the Google Mobile Ads (AdMob) SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/AdMobRewardedManager.kt, MobileAdsInit.kt).
package com.google.android.gms.ads;

public interface OnInitializationCompleteListener {
    void onInitializationComplete();
}
