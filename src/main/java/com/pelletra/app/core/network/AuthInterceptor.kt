package com.pelletra.app.core.network

import com.google.gson.Gson
import com.pelletra.app.core.data.SessionManager
import com.pelletra.app.core.data.TokenStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Attaches Authorization + standard headers.
 *
 * The token is kept in an in-memory snapshot (`cachedToken`) that OkHttp's
 * worker threads read synchronously. The snapshot is updated whenever
 * [TokenStore.tokenFlow] emits; `runBlocking` is only used to read the token
 * while no snapshot exists yet.
 */
@Singleton
class AuthInterceptor @Inject constructor(
    private val tokenStore: TokenStore,
    private val sessionManager: SessionManager,
    private val scope: CoroutineScope,
) : Interceptor {

    @Volatile
    private var cachedToken: String? = null

    init {
        // Keep the snapshot up to date as the user logs in/out.
        scope.launch {
            // Runs for the lifetime of scope; every emission, including null after logout,
            // replaces the snapshot.
            tokenStore.tokenFlow.collect { token ->
                cachedToken = token
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Blocks the OkHttp worker until the store emits. A null token is never cached, so while
        // logged out every request reads the store again.
        val token = cachedToken ?: runBlocking {
            tokenStore.tokenFlow.first().also { cachedToken = it }
        }
        val request = chain.request().newBuilder()
            .header("Accept", "application/json")
            .header("X-App-Dist", "full")
            .header("X-App-Features", "coming-soon-tiles")
            .apply { if (!token.isNullOrBlank()) header("Authorization", "Bearer $token") }
            .build()

        // The checks below use the token this request sent, and act only while the snapshot
        // still holds it.
        val response = chain.proceed(request)

        // When a BEARER-authenticated call is rejected with 401, drop the
        // token and flip [SessionManager] to logged-out so the auth surface
        // appears. Skip when no token was sent, so anonymous requests never
        // trigger a logout, and when the snapshot already holds another token
        // (a newer sign-in), so a late answer to an old token keeps it.
        if (response.code == 401 && !token.isNullOrBlank() && token == cachedToken) {
            // Clearing runs asynchronously, so notifyLoggedOut can fire before the snapshot drops
            // the token, and concurrent requests may still send it.
            scope.launch { tokenStore.clear() }
            sessionManager.notifyLoggedOut()
        }

        // On 403, drop the token only for a plain forbidden body
        // (see [isPlainBannedBody]), and only while it is still the current one.
        if (response.code == 403 && !token.isNullOrBlank() && token == cachedToken && isPlainBannedBody(response)) {
            scope.launch { tokenStore.clear() }
            sessionManager.notifyLoggedOut()
        }
        return response
    }
}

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
