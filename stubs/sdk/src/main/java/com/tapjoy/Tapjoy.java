// Stand-in for the Tapjoy SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchTapjoy).
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Hashtable;

public final class Tapjoy {
    static volatile Context context;
    static volatile Object userId;

    private Tapjoy() {}

    /** Always connects: keeps the context and user id for shown content; onConnectSuccess is posted on the main looper. */
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> options, TJConnectListener listener) {
        Tapjoy.context = context;
        Tapjoy.userId = options.get("TJC_OPTION_USER_ID");
        new Handler(Looper.getMainLooper()).post(listener::onConnectSuccess);
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }
}
