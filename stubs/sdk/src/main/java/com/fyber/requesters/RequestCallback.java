// Stand-in for the Fyber offer wall SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchFyber).
package com.fyber.requesters;

import android.content.Intent;
import com.fyber.ads.AdFormat;

/** Implemented by the app with `object : RequestCallback {}`. */
public interface RequestCallback {
    void onAdAvailable(Intent intent);

    void onAdNotAvailable(AdFormat adFormat);

    void onRequestError(RequestError error);
}
