// Stand-in for the Fyber offer wall SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchFyber).
package com.fyber;

import android.app.Activity;

/** Keeps the settings; start() makes the app id the one OfferWallRequester uses. */
public final class Fyber {
    private static volatile String startedAppId;

    private final String appId;
    private String userId;
    private String securityToken;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    public Fyber withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public Fyber withSecurityToken(String securityToken) {
        this.securityToken = securityToken;
        return this;
    }

    public void start() {
        startedAppId = appId;
    }

    /** Not called by the app: read by this stand-in's OfferWallRequester. */
    public static String startedAppId() {
        return startedAppId;
    }
}
