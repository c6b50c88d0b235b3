/*
 * Holds the referral summary parsed from JSON, with SerializedName mapping snake_case keys to
 * camelCase properties.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can build an instance and keys missing from the JSON keep
 * values such as tier 1.
 */
data class ReferralResponse(
    @SerializedName("ref_link")
    val refLink: String = "",
    @SerializedName("ref_code")
    val refCode: String = "",
    @SerializedName("referral_count")
    val referralCount: Int = 0,
    @SerializedName("referral_earnings")
    val referralEarnings: Double = 0.0,
    val tier: Int = 1,
    @SerializedName("tier_commission")
    val tierCommission: Int = 0,
    val referrals: ReferralPage = ReferralPage()
)
