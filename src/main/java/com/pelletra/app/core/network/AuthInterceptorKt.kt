@file:JvmName("AuthInterceptorKt")

package com.pelletra.app.core.network

import com.google.gson.Gson
import okhttp3.Response

/**
 * Peeks at a 403 body and returns true only when it parses to a
 * [ForbiddenBody] that carries no `code` and is not flagged as `blocked`.
 * Unparsable or empty bodies return false.
 */
internal fun isPlainBannedBody(response: Response): Boolean = runCatching {
    // peekBody leaves the body readable for the caller. Bodies past 4096 bytes are truncated, so
    // parsing usually fails.
    val body = Gson().fromJson(
        response.peekBody(4096).string(),
        ForbiddenBody::class.java,
    )
    body != null && body.code == null && !body.blocked
}.getOrDefault(false)
