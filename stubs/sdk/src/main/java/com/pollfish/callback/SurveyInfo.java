// Stand-in for the Pollfish SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchPollfish).
package com.pollfish.callback;

/** Handed to PollfishSurveyReceivedListener; the app reads nothing from it. */
public final class SurveyInfo {
}
