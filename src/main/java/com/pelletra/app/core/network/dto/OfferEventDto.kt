/*
 * Gson model of one event inside an offer, carrying its own payout.
 */
package com.pelletra.app.core.network.dto

data class OfferEventDto(
    val id: Int = 0,
    val name: String = "",
    val payout: Double = 0.0
)
