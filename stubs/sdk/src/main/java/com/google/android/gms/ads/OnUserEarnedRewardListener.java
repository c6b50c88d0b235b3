// Stand-in for the Google Mobile Ads (AdMob) SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/AdMobRewardedManager.kt, MobileAdsInit.kt).
package com.google.android.gms.ads;

/** The app passes a lambda that ignores the reward, so no reward item is handed over. */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward();
}
