/*
 * Gson model of one offer from the network layer, with an optional list of per-event payouts.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and fields absent from
 * the JSON keep these defaults.
 */
data class OfferDto(
    val id: Int = 0,
    @SerializedName("offer_id")
    val offerId: String? = null,
    val name: String = "",
    val description: String? = null,
    val thumbnail: String? = null,
    val payout: Double = 0.0,
    val category: String? = null,
    val url: String = "",
    val events: List<OfferEventDto>? = null
)
