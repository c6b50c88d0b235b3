/*
 * Result of claiming the daily bonus; message, reward and streak stay null unless supplied.
 */
package com.pelletra.app.core.network.dto

data class DailyBonusClaimResponse(
    val ok: Boolean = false,
    val message: String? = null,
    val reward: Double? = null,
    val streak: Int? = null
)
