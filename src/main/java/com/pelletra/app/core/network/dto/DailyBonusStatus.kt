/*
 * Daily bonus state from snake_case JSON: whether a claim is allowed, hours remaining, streak and
 * the upcoming reward.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

data class DailyBonusStatus(
    @SerializedName("can_claim") val canClaim: Boolean = false,
    @SerializedName("hours_left") val hoursLeft: Double = 0.0,
    val streak: Int = 0,
    @SerializedName("next_reward") val nextReward: Double = 0.0,
    @SerializedName("next_day") val nextDay: Int = 1,
    val schedule: List<Double> = emptyList()
)
