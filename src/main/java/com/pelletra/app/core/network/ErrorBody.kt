package com.pelletra.app.core.network

import com.google.gson.annotations.SerializedName

// gson parses the snake_case backend keys.
internal data class ErrorBody(
    val message: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("blocked") val blocked: Boolean = false,
    @SerializedName("requires_2fa") val requires2fa: Boolean = false,
    @SerializedName("next_allowed_at") val nextAllowedAt: String? = null,
)
