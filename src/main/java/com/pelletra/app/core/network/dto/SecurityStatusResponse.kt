/*
 * Carries a blocked flag plus optional code, reason and message strings.
 */
package com.pelletra.app.core.network.dto

data class SecurityStatusResponse(
    val blocked: Boolean = false,
    val code: String? = null,
    val reason: String? = null,
    val message: String? = null
)
