/*
 * Describes ad availability: remaining views against a limit, the reward per view, and ad network
 * settings, with snake_case JSON keys mapped through SerializedName.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

data class AdStatusResponse(
    val remaining: Int = 0,
    val limit: Int = 0,
    val reward: Double = 0.0,
    val enabled: Boolean = true,
    val unit: String? = null,
    val network: String? = null,
    @SerializedName("app_key") val appKey: String? = null,
    @SerializedName("ad_unit_id") val adUnitId: String? = null,
    val placement: String? = null,
)
