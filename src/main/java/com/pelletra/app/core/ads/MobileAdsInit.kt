/*
 * Starts the Google Mobile Ads SDK with the application context, setting done before the call and
 * ignoring the completion callback.
 */
package com.pelletra.app.core.ads

import android.content.Context
import com.google.android.gms.ads.MobileAds

/**
 * One-shot [MobileAds.initialize]; later calls are no-ops.
 */
internal object MobileAdsInit {

    @Volatile
    private var done = false

    fun ensure(context: Context) {
        if (done) return
        done = true
        MobileAds.initialize(context.applicationContext) {}
    }
}
