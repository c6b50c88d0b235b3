/*
 * Offers payload for one network; offers falls back to an empty list.
 */
package com.pelletra.app.core.network.dto

data class OffersResponse(
    val network: String = "",
    val offers: List<OfferDto> = emptyList()
)
