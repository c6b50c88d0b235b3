// Stand-in for the Pollfish SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchPollfish).
package com.pollfish;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.pollfish.builder.Params;
import com.pollfish.callback.SurveyInfo;

public final class Pollfish {
    private static volatile boolean shown;

    private Pollfish() {}

    /** A survey is always there: the received listener is called on the main looper with a SurveyInfo. */
    public static void initWith(Activity activity, Params params) {
        if (params.surveyReceivedListener == null) return;
        new Handler(Looper.getMainLooper()).post(
            () -> params.surveyReceivedListener.onPollfishSurveyReceived(new SurveyInfo()));
    }

    /** Marks the survey as shown; no panel is drawn. */
    public static void show() {
        shown = true;
    }
}
