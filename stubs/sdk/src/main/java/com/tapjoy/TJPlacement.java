// Stand-in for the Tapjoy SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchTapjoy).
package com.tapjoy;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * A placement whose content is always there; each step is posted on the main looper. Shown content is a
 * plain ACTION_VIEW intent for a placeholder address (https://offerwall.example/tapjoy, carrying the
 * placement and user id) instead of the vendor's wall.
 */
public final class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    /** Reports onRequestSuccess, then onContentReady. */
    public void requestContent() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onRequestSuccess(this);
            listener.onContentReady(this);
        });
    }

    /** Starts the ACTION_VIEW intent from the connected context, then reports onContentShow and onContentDismiss. */
    public void showContent() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Uri uri = Uri.parse("https://offerwall.example/tapjoy").buildUpon()
                .appendQueryParameter("placement", name).appendQueryParameter("uid", String.valueOf(Tapjoy.userId)).build();
            Tapjoy.context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            listener.onContentShow(this);
            listener.onContentDismiss(this);
        });
    }
}
