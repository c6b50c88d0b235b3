package com.pelletra.app.core.network.dto

// ── Spin Result ─────────────────────────────────────────────────

data class SpinResultResponse(
    val success: Boolean = false,
    val index: Int = 0,
    val prize: PrizeDto? = null,
    val balance: Double = 0.0,
    val remaining: Int = 0,
    val message: String? = null,
)
