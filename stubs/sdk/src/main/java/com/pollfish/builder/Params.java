// Stand-in for the Pollfish SDK, written for this project; not the vendor's code.
// Only the members the app calls (core/ads/SdkLauncher.kt, launchPollfish).
package com.pollfish.builder;

import com.pollfish.callback.PollfishSurveyReceivedListener;

/** Keeps the values given to its Builder. */
public final class Params {
    public final String apiKey;
    public final String requestUUID;
    public final boolean rewardMode;
    public final PollfishSurveyReceivedListener surveyReceivedListener;

    private Params(Builder builder) {
        apiKey = builder.apiKey;
        requestUUID = builder.requestUUID;
        rewardMode = builder.rewardMode;
        surveyReceivedListener = builder.surveyReceivedListener;
    }

    public static final class Builder {
        private final String apiKey;
        private String requestUUID;
        private boolean rewardMode;
        private PollfishSurveyReceivedListener surveyReceivedListener;

        public Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public Builder requestUUID(String requestUUID) {
            this.requestUUID = requestUUID;
            return this;
        }

        public Builder rewardMode(boolean rewardMode) {
            this.rewardMode = rewardMode;
            return this;
        }

        public Builder pollfishSurveyReceivedListener(PollfishSurveyReceivedListener listener) {
            surveyReceivedListener = listener;
            return this;
        }

        public Params build() {
            return new Params(this);
        }
    }
}
