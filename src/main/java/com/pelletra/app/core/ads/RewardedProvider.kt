package com.pelletra.app.core.ads

import android.app.Activity

/**
 * A provider-backed rewarded ad that a host loads and shows through this interface.
 */
interface RewardedProvider {

    /** Current load lifecycle. */
    val state: AdLoadState

    /**
     * Shows the ad over [activity].
     *  - [onReward] — the user earned the reward.
     *  - [onClosed] — the user dismissed the ad.
     *  - [onUnavailable] — there is currently no ready ad.
     */
    fun show(
        activity: Activity,
        onReward: () -> Unit,
        onClosed: () -> Unit,
        onUnavailable: () -> Unit,
    )
}
