// Stand-in for the Tapjoy SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchTapjoy).
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Hashtable;

public final class Tapjoy {
    private Tapjoy() {}

    /** Always connects: onConnectSuccess is posted on the main looper. */
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> options, TJConnectListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onConnectSuccess);
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }
}
