/*
 * Gson model of one prize: label, amount, weight and a hex colour string.
 */
package com.pelletra.app.core.network.dto

data class PrizeDto(
    val label: String = "",
    val amount: Double = 0.0,
    val weight: Double = 0.0,
    val color: String = "#1f2937"
)
