package com.pelletra.app.core.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.unity3d.mediation.rewarded.LevelPlayRewardedAd
import com.unity3d.mediation.rewarded.LevelPlayRewardedAdListener

/**
 * IronSource (Unity LevelPlay) rewarded video for a single ad unit.
 *
 * Wraps the LevelPlay rewarded callback API in a [RewardedProvider]. A failed load is retried a few
 * times before going to NO_FILL; after a close (or a failed display) the next ad is loaded.
 */
class IronSourceRewardedManager : RewardedProvider {
    private var ad: LevelPlayRewardedAd? = null
    private var placement: String? = null

    // Compose observes this so the UI re-composes when state changes.
    private val stateHolder = mutableStateOf(AdLoadState.LOADING)

    // The in-flight show's callbacks: the ad instance lives across shows, so its listener reads
    // these per-show handlers rather than capturing any one call's lambdas.
    private var onReward: (() -> Unit)? = null
    private var onClosed: (() -> Unit)? = null
    private var onUnavailable: (() -> Unit)? = null

    override val state: AdLoadState get() = stateHolder.value

    /**
     * Build and prefetch the ad. Idempotent. Initialises the LevelPlay SDK with [appKey], then builds
     * and loads the rewarded unit for [adUnitId]. [placement] selects the placement used when showing;
     * when null/blank the default placement is used.
     */
    fun configure(
        context: Context,
        appKey: String,
        adUnitId: String,
        placement: String?,
    ) {
        // Either key blank leaves the manager unconfigured, with the state at LOADING.
        if (appKey.isBlank() || adUnitId.isBlank()) return
        // A blank placement is stored as null, so show() uses the default placement.
        this.placement = placement?.takeIf { it.isNotBlank() }

        if (ad == null || state != AdLoadState.READY) {
            setState(AdLoadState.LOADING)
            // Inits the SDK first (the app key), then loads the rewarded unit.
            LevelPlayAds.ensureInit(context, appKey) {
                // The ad is built once and kept; later calls only reload the existing instance.
                if (ad == null) ad = buildAd(adUnitId)
                ad?.loadAd()
            }
        }
    }

    private fun setState(s: AdLoadState) {
        stateHolder.value = s
    }

    private var retries = 0
    /**
     * Retry reloads are posted to the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun scheduleRetry() {
        // With 4 retries and a 4 s delay, a unit that keeps failing reaches NO_FILL after five
        // load attempts and about 16 s of waiting.
        if (retries >= MAX_RETRIES) {
            setState(AdLoadState.NO_FILL)
            return
        }
        retries++
        setState(AdLoadState.LOADING)
        // Reloads the same instance. Retries are scheduled only from its listener, so ad is set by
        // then.
        handler.postDelayed({ ad?.loadAd() }, RETRY_DELAY_MS)
    }

    private fun buildAd(adUnitId: String): LevelPlayRewardedAd {
        // lateinit lets the listener reload this same instance, which is assigned only after apply
        // returns.
        lateinit var rewarded: LevelPlayRewardedAd
        rewarded =
            LevelPlayRewardedAd(adUnitId).apply {
                setListener(
                    object : LevelPlayRewardedAdListener {
                        override fun onAdLoaded(adInfo: LevelPlayAdInfo) {
                            retries = 0
                            setState(AdLoadState.READY)
                        }

                        override fun onAdLoadFailed(error: LevelPlayAdError) {
                            // No fill / failed load — retry a bounded number of times, then NO_FILL.
                            scheduleRetry()
                        }

                        override fun onAdDisplayed(adInfo: LevelPlayAdInfo) {
                            // Nothing to do; onAdClosed drives the next load.
                        }

                        override fun onAdDisplayFailed(
                            error: LevelPlayAdError,
                            adInfo: LevelPlayAdInfo,
                        ) {
                            // Tell the caller the ad could not be shown. Keep the ad object for retry.
                            onUnavailable?.invoke()
                            // Reload so the next show has an ad.
                            setState(AdLoadState.LOADING)
                            rewarded.loadAd()
                        }

                        override fun onAdClosed(adInfo: LevelPlayAdInfo) {
                            // Notify regardless of reward; prefetch the next ad. A closed
                            // ad was filled, so the no-fill retry chain resets to zero.
                            onClosed?.invoke()
                            retries = 0
                            setState(AdLoadState.LOADING)
                            rewarded.loadAd()
                        }

                        override fun onAdRewarded(
                            reward: LevelPlayReward,
                            adInfo: LevelPlayAdInfo,
                        ) {
                            onReward?.invoke()
                        }
                    },
                )
            }
        return rewarded
    }

    override fun show(
        activity: Activity,
        onReward: () -> Unit,
        onClosed: () -> Unit,
        onUnavailable: () -> Unit,
    ) {
        val rewarded = ad
        // isAdReady rejects an instance that is still reloading after a close or a failed display.
        if (rewarded == null || !rewarded.isAdReady()) {
            onUnavailable()
            return
        }
        // Park this show's callbacks where the shared listener can reach them. A null
        // placement shows the default; a real one targets that placement.
        this.onReward = onReward
        // Each show overwrites the previous handlers and they are never cleared, so a late
        // callback reaches the latest show's lambdas.
        this.onClosed = onClosed
        this.onUnavailable = onUnavailable
        val placementName = placement
        if (placementName != null) rewarded.showAd(activity, placementName) else rewarded.showAd(activity)
    }

    private companion object {
        const val MAX_RETRIES = 4
        const val RETRY_DELAY_MS = 4_000L
    }
}
