// Stand-in for the Fyber offer wall SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchFyber).
package com.fyber.requesters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.fyber.Fyber;
import com.fyber.ads.AdFormat;

/**
 * Posts the answer on the main looper: with a started, non-blank app id, onAdAvailable with an
 * ACTION_VIEW intent for a placeholder offer wall address (offerwall.example, carrying the app id and
 * placement); otherwise onAdNotAvailable(OFFER_WALL).
 */
public final class OfferWallRequester {
    private final RequestCallback callback;
    private String placementId;

    private OfferWallRequester(RequestCallback callback) {
        this.callback = callback;
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public OfferWallRequester withPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    public void request(Context context) {
        String appId = Fyber.startedAppId();
        String placement = placementId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.trim().isEmpty()) {
                callback.onAdNotAvailable(AdFormat.OFFER_WALL);
                return;
            }
            Uri.Builder uri = Uri.parse("https://offerwall.example/fyber").buildUpon()
                .appendQueryParameter("appId", appId);
            if (placement != null) uri.appendQueryParameter("placementId", placement);
            callback.onAdAvailable(new Intent(Intent.ACTION_VIEW, uri.build()));
        });
    }
}
