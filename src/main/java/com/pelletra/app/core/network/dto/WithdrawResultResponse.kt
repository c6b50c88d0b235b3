/*
 * Wraps a withdrawal reply: an optional message and withdrawal record.
 */
package com.pelletra.app.core.network.dto

data class WithdrawResultResponse(
    val message: String? = null,
    val withdrawal: WithdrawalDto? = null,
)
