/*
 * Pairs one support ticket with its replies; absent fields become null or an empty list.
 */
package com.pelletra.app.core.network.dto

data class SupportDetailResponse(
    val ticket: SupportTicketDto? = null,
    val replies: List<SupportReplyDto> = emptyList(),
)
