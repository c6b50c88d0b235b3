package com.pelletra.app.core.network.dto

// ── Support ─────────────────────────────────────────────────────

data class SupportListResponse(
    val tickets: List<SupportTicketDto> = emptyList(),
)
