// Stand-in for the Tapjoy SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchTapjoy).
package com.tapjoy;

/** The app reads `message`. */
public final class TJError {
    public final String message;

    public TJError(String message) {
        this.message = message;
    }
}
