/*
 * Records one spin result parsed from JSON; with every parameter defaulted, a missing source key
 * leaves "free".
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

data class SpinHistoryDto(
    @SerializedName("prize_label")
    val prizeLabel: String = "",
    @SerializedName("reward_amount")
    val rewardAmount: Double = 0.0,
    val source: String = "free",
    @SerializedName("created_at")
    val createdAt: String? = null
)
