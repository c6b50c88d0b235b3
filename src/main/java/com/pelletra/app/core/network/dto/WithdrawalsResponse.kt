/*
 * Wraps withdrawals listed under the JSON key data, empty by default.
 */
package com.pelletra.app.core.network.dto

data class WithdrawalsResponse(
    val data: List<WithdrawalDto> = emptyList(),
)
