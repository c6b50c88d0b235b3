// Stand-in for the Pollfish SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchPollfish).
package com.pollfish.callback;

/** Implemented by the app with `object : PollfishSurveyReceivedListener {}`. */
public interface PollfishSurveyReceivedListener {
    void onPollfishSurveyReceived(SurveyInfo surveyInfo);
}
