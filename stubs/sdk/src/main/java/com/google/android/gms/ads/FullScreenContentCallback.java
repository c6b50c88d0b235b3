// Stand-in for the Google Mobile Ads (AdMob) SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/AdMobRewardedManager.kt, MobileAdsInit.kt).
package com.google.android.gms.ads;

/** Subclassed by the app with `object : FullScreenContentCallback() {}`. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError error) {}
}
