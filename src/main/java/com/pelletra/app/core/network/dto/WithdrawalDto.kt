/*
 * Describes one withdrawal: method, account, amount, fee, status, and creation time read from
 * created_at.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

data class WithdrawalDto(
    val id: Int = 0,
    val method: String = "",
    val account: String = "",
    val amount: Double = 0.0,
    val fee: Double = 0.0,
    val status: String = "",
    @SerializedName("created_at") val createdAt: String? = null,
)
