/*
 * Holds a user record decoded from JSON by Gson, with SerializedName mapping snake_case keys like
 * referral_count onto camelCase properties.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, which gives a no-argument constructor, so keys missing from the
 * JSON keep these defaults.
 */
data class UserDto(
    val id: Int = 0,
    val username: String = "",
    val email: String? = null,
    val fullname: String? = null,
    val country: String? = null,
    val balance: Double = 0.0,
    @SerializedName("offerwall_earnings") val offerwallEarnings: Double = 0.0,
    @SerializedName("referral_earnings") val referralEarnings: Double = 0.0,
    @SerializedName("referral_count") val referralCount: Int = 0,
    val membership: String? = null,
    val status: String? = null,
    @SerializedName("is_guest") val isGuest: Boolean = false,
)
