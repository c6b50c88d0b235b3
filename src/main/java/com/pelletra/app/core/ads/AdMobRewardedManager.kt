package com.pelletra.app.core.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * AdMob (Google Mobile Ads) rewarded video for a single ad unit.
 *
 * Wraps the SDK callback API in a [RewardedProvider]. A failed load is retried a few times before
 * going to NO_FILL; after a show (or a failed show) the next ad is loaded.
 */
class AdMobRewardedManager : RewardedProvider {
    private var appContext: Context? = null
    private var adUnitId: String? = null
    private var ad: RewardedAd? = null

    // Compose observes this so the UI re-composes when state changes.
    private val stateHolder = mutableStateOf(AdLoadState.LOADING)

    override val state: AdLoadState get() = stateHolder.value

    /** Set the application context + unit id and prefetch the ad. Idempotent. */
    fun configure(
        context: Context,
        adUnitId: String,
    ) {
        // With a blank unit id nothing is stored or loaded, so the state stays LOADING.
        if (adUnitId.isBlank()) return
        this.adUnitId = adUnitId
        appContext = context.applicationContext

        MobileAdsInit.ensure(context)

        // A READY ad is kept. Otherwise the state goes back to LOADING and a fetch starts, so a
        // repeat call never discards a filled ad.
        if (ad == null || state != AdLoadState.READY) {
            setState(AdLoadState.LOADING)
            load()
        }
    }

    private fun setState(s: AdLoadState) {
        stateHolder.value = s
    }

    private var loading = false
    private var retries = 0
    private val handler = Handler(Looper.getMainLooper())

    private fun load() {
        val unit = adUnitId ?: return
        val ctx = appContext ?: return
        // This guard stops overlapping requests: a repeat configure or retry while one is pending,
        // or while an ad is held, does nothing.
        if (loading || ad != null) return
        loading = true
        RewardedAd.load(
            ctx,
            unit,
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    ad = rewardedAd
                    loading = false
                    retries = 0
                    setState(AdLoadState.READY)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    ad = null
                    loading = false
                    scheduleRetry()
                }
            },
        )
    }

    /** Retries a failed load a few times before going terminal (NO_FILL). */
    private fun scheduleRetry() {
        // With 4 retries and a 4 s delay, a unit that keeps failing reaches NO_FILL after five
        // load attempts and about 16 s of waiting.
        if (retries >= MAX_RETRIES) {
            setState(AdLoadState.NO_FILL)
            return
        }
        retries++
        setState(AdLoadState.LOADING)
        handler.postDelayed({ load() }, RETRY_DELAY_MS)
    }

    override fun show(
        activity: Activity,
        onReward: () -> Unit,
        onClosed: () -> Unit,
        onUnavailable: () -> Unit,
    ) {
        // There is no ad while loading, retrying or after NO_FILL; the caller is told at once.
        val rewarded = ad
        if (rewarded == null) {
            onUnavailable()
            return
        }
        rewarded.fullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // A shown ad is single-use; clearing it lets load() fetch the next one.
                    // Retries reset because this unit did fill.
                    ad = null
                    retries = 0
                    setState(AdLoadState.LOADING)
                    onClosed()
                    load()
                }

                override fun onAdFailedToShowFullScreenContent(error: AdError) {
                    ad = null
                    setState(AdLoadState.LOADING)
                    onUnavailable()
                    load()
                }
            }
        // onReward fires only when the SDK reports an earned reward; closing without one still
        // calls onClosed.
        rewarded.show(activity) { onReward() }
    }

    private companion object {
        const val MAX_RETRIES = 4
        const val RETRY_DELAY_MS = 4_000L
    }
}
