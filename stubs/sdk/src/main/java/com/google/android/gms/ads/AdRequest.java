// Stand-in for the Google Mobile Ads (AdMob) SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/AdMobRewardedManager.kt, MobileAdsInit.kt).
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
