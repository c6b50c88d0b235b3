package com.pelletra.app.core.network.dto

// ── Spin ────────────────────────────────────────────────────────

data class SpinStateResponse(
    val prizes: List<PrizeDto> = emptyList(),
    val remaining: Int = 0,
    val limit: Int = 0,
    val history: List<SpinHistoryDto> = emptyList(),
)
