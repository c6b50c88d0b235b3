/*
 * One cashout method parsed from JSON; SerializedName maps the snake_case keys onto the icon and
 * fee fields.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

data class CashoutMethodDto(
    val id: String = "",
    val label: String = "",
    val min: Double = 0.0,
    @SerializedName("icon_url") val iconUrl: String? = null,
    @SerializedName("fee_percent") val feePercent: Double = 0.0
)
