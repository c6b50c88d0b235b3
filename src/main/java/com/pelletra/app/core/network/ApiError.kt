package com.pelletra.app.core.network

import android.util.Log
import com.google.gson.Gson
import com.pelletra.app.core.data.SecurityBlock
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale
import retrofit2.HttpException

/** Maps a failure to a message that can be shown to the user. */
fun apiError(e: Throwable): String = when (e) {
    is HttpException -> {
        val body = parseBody(e)
        body?.message ?: "Request failed (HTTP ${e.code()})"
    }
    is IOException -> "Network error. Please check your connection."
    // IllegalStateException carries a user-facing message; anything else is a
    // technical exception that is never shown.
    is IllegalStateException -> e.message ?: GENERIC_ERROR
    else -> {
        Log.w("ApiError", "Unexpected/technical error surfaced to apiError()", e)
        GENERIC_ERROR
    }
}

/** [apiError] called on the failure itself, as `e.apiError()`. */
@JvmName("apiErrorOf")
fun Throwable.apiError(): String = apiError(this)

/** Safe fallback for any error message that isn't a clean, domain-specific message. */
private const val GENERIC_ERROR = "Something went wrong. Please try again."

/** Server code for a failure (e.g. "profile_incomplete"), null if absent. */
fun apiErrorCode(e: Throwable): String? =
    (e as? HttpException)?.let { parseBody(it)?.code }

/** Structured error codes the server returns. */
const val ERROR_PROFILE_INCOMPLETE = "profile_incomplete"
const val ERROR_PAYOUT_COOLDOWN = "payout_cooldown"

/** A 422 whose code says the user's profile is incomplete. */
fun isProfileIncomplete(e: Throwable): Boolean =
    e is HttpException && e.code() == 422 && apiErrorCode(e) == ERROR_PROFILE_INCOMPLETE

fun isTwoFactorRequired(e: Throwable): Boolean {
    val http = e as? HttpException ?: return false
    // Either a 401 or a 422 can carry the two-factor flag.
    if (http.code() != 422 && http.code() != 401) return false
    val body = parseBody(http) ?: return false
    return body.requires2fa
}

/**
 * A missing body, empty text or malformed JSON all yield null, so callers fall back to their
 * defaults.
 */
private fun parseBody(e: HttpException): ErrorBody? = runCatching {
    // peek() reads the error body without consuming it, so the helpers in this file can each parse
    // the same exception.
    val raw = e.response()?.errorBody()?.source()?.peek()?.readUtf8()
    Gson().fromJson(raw, ErrorBody::class.java)
}.getOrNull()

/**
 * Unix-millis at which the server will accept another payout, when an [ERROR_PAYOUT_COOLDOWN]
 * response carries a `next_allowed_at`; null otherwise.
 */
fun payoutCooldownUntil(e: Throwable): Long? {
    // There is no status check here, so any HTTP error whose code is payout_cooldown counts.
    val http = e as? HttpException ?: return null
    val body = parseBody(http) ?: return null
    if (body.code != ERROR_PAYOUT_COOLDOWN) return null
    val stamp = body.nextAllowedAt ?: return null

    return runCatching {
        // A new formatter is made per call because SimpleDateFormat isn't thread-safe. XXX accepts
        // offsets such as "Z" or "+02:00". A stamp with fractional seconds fails to parse and
        // yields null.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(stamp)?.time
    }.getOrNull()
}

/**
 * The [SecurityBlock] a blocked 403 carries, or null when [e] isn't one or its code
 * is one of the codes handled inline.
 */
fun securityBlock(e: Throwable): SecurityBlock? {
    val http = e as? HttpException ?: return null
    if (http.code() != 403) return null
    val body = parseBody(http) ?: return null
    if (!body.blocked) return null
    // Blocked responses whose code is in this set still return null and are left to the caller.
    if (body.code in INLINE_ONLY_CODES) return null
    return SecurityBlock(body.code, body.message)
}

/** Block codes handled inline rather than by [securityBlock]. */
private val INLINE_ONLY_CODES = setOf(
    ERROR_VERIFICATION_UNAVAILABLE,
    ERROR_ACCOUNT_UNDER_REVIEW,
    ERROR_PAYOUT_COOLDOWN,
    ERROR_DEVICE_BLOCKED,
)

/** Verification-related error codes the server returns. */
const val ERROR_VERIFICATION_UNAVAILABLE = "verification_unavailable"
const val ERROR_ACCOUNT_UNDER_REVIEW = "account_under_review"
const val ERROR_DEVICE_BLOCKED = "device_blocked"
