// Stand-in for the Tapjoy SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchTapjoy).
package com.tapjoy;

import android.os.Handler;
import android.os.Looper;

/** A placement whose content is always there; each step is posted on the main looper. */
public final class TJPlacement {
    private final TJPlacementListener listener;

    TJPlacement(TJPlacementListener listener) {
        this.listener = listener;
    }

    /** Reports onRequestSuccess, then onContentReady. */
    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRequestSuccess(this);
            listener.onContentReady(this);
        });
    }

    /** Reports onContentShow, then onContentDismiss. */
    public void showContent() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onContentShow(this);
            listener.onContentDismiss(this);
        });
    }
}
