// Stand-in for the Google Mobile Ads (AdMob) SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/AdMobRewardedManager.kt, MobileAdsInit.kt).
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

/** Subclassed by the app with `object : RewardedAdLoadCallback() {}`. */
public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd rewardedAd) {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
