/*
 * Holds the offered cashout methods, an empty list when none are configured.
 */
package com.pelletra.app.core.network.dto

data class CashoutConfig(
    val methods: List<CashoutMethodDto> = emptyList()
)
