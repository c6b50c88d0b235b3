package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

/** App metadata. */
data class AppInfo(
    val name: String = "CoinLoot",
    @SerializedName("currency_name") val currencyName: String = "Coins",
    @SerializedName("exchange_rate") val exchangeRate: Double = 0.0,
    @SerializedName("min_cashout") val minCashout: Double = 0.0,
    @SerializedName("support_email") val supportEmail: String? = null,
    @SerializedName("min_version") val minVersion: String? = null,
    @SerializedName("update_url") val updateUrl: String? = null,
    @SerializedName("force_update") val forceUpdate: Boolean = false,
)
