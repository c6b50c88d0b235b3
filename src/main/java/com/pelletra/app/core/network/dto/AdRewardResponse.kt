/*
 * Carries the outcome of an ad reward claim; every field except ok is nullable and may be absent.
 */
package com.pelletra.app.core.network.dto

data class AdRewardResponse(
    val ok: Boolean = false,
    val message: String? = null,
    val amount: Double? = null,
    val balance: Double? = null,
    val remaining: Int? = null,
)
