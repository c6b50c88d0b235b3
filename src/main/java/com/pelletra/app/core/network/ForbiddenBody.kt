package com.pelletra.app.core.network

// Parsed by gson from 403 response bodies.
internal data class ForbiddenBody(
    val code: String? = null,
    val blocked: Boolean = false,
)
