// Stand-in for the Tapjoy SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchTapjoy).
package com.tapjoy;

/** Subclassed by the app with `object : TJConnectListener() {}`. */
public abstract class TJConnectListener {
    public void onConnectSuccess() {}

    public void onConnectFailure(int code, String message) {}
}
