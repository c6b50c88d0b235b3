/*
 * Result of an authentication call: success flag, optional token, user and message.
 */
package com.pelletra.app.core.network.dto

data class AuthResponse(
    val success: Boolean = false,
    val token: String? = null,
    val user: UserDto? = null,
    val message: String? = null,
)
