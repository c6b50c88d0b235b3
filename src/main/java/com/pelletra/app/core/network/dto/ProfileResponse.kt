/*
 * Holds a user's profile as Gson parses it from JSON, with snake_case keys mapped to camelCase
 * properties through SerializedName.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and JSON keys
 * that are absent keep these values.
 */
data class ProfileResponse(
    val id: Int = 0,
    val username: String = "",
    val email: String? = null,
    val fullname: String? = null,
    val avatar: String? = null,
    val country: String? = null,
    val balance: Double = 0.0,
    val membership: String? = null,
    @SerializedName("referral_code") val referralCode: String? = null,
    @SerializedName("daily_bonus_streak") val dailyBonusStreak: Int = 0,
    @SerializedName("two_factor") val twoFactor: Boolean = false,
    @SerializedName("is_guest") val isGuest: Boolean = false,
    @SerializedName("total_earned") val totalEarned: Double = 0.0,
    @SerializedName("total_withdrawn") val totalWithdrawn: Double = 0.0,
)
