// Stand-in for the Google Mobile Ads (AdMob) SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/AdMobRewardedManager.kt, MobileAdsInit.kt).
package com.google.android.gms.ads;

/** Passed to RewardedAdLoadCallback.onAdFailedToLoad (blank ad unit id); the app reads nothing from it. */
public class LoadAdError extends AdError {
}
