package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

/** One catalog item the user redeemed. */
data class RedemptionDto(
    val id: Int = 0,
    @SerializedName("reward_name") val rewardName: String? = null,
    @SerializedName("reward_image") val rewardImage: String? = null,
    val category: String? = null,
    val cost: Double = 0.0,
    val status: String = "pending",
    @SerializedName("delivery_info") val deliveryInfo: String? = null,
    @SerializedName("claim_link") val claimLink: String? = null,
    val note: String? = null,
    @SerializedName("delivered_at") val deliveredAt: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
)
