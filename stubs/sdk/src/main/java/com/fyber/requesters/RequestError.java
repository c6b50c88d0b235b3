// Stand-in for the Fyber offer wall SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchFyber).
package com.fyber.requesters;

/** The app reads `description`. */
public final class RequestError {
    public final String description;

    public RequestError(String description) {
        this.description = description;
    }
}
