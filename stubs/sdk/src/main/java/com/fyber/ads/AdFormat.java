// Stand-in for the Fyber offer wall SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchFyber).
package com.fyber.ads;

/** Passed to RequestCallback.onAdNotAvailable. */
public enum AdFormat {
    OFFER_WALL,
}
