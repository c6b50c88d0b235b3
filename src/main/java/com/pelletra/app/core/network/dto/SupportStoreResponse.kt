/*
 * Carries an optional message and ticket, both null when the response leaves them out.
 */
package com.pelletra.app.core.network.dto

data class SupportStoreResponse(
    val message: String? = null,
    val ticket: SupportTicketDto? = null,
)
