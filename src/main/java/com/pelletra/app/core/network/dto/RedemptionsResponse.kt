/*
 * Wraps the user's redemptions; an absent key leaves an empty list.
 */
package com.pelletra.app.core.network.dto

data class RedemptionsResponse(
    val redemptions: List<RedemptionDto> = emptyList(),
)
