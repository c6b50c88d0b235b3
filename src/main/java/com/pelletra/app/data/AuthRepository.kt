/*
 * Wraps the sign-in API calls and keeps the session state in the token store. Password,
 * registration, social and device sign-in each send best-effort device signals and fail with the
 * server's message when no token comes back. On success they save the token and, if a user is
 * returned, its id. Claim calls attach details to the current account without touching the token,
 * and logout clears the store even when the server call fails.
 */
package com.pelletra.app.data

import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.core.device.DeviceSignals
import com.pelletra.app.core.network.ApiService
import com.pelletra.app.core.network.dto.UserDto
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

@Singleton
class AuthRepository @Inject constructor(
    private val api: ApiService,
    private val tokenStore: TokenStore,
    private val deviceSignals: DeviceSignals,
) {
    /**
     * A failure while collecting signals yields an empty map, so sign-in still goes ahead without
     * them.
     */
    private suspend fun signals(): Map<String, String> =
        runCatching { deviceSignals.collect() }.getOrDefault(emptyMap())

    /**
     * Reads only the current token value; a null or blank token counts as logged out.
     */
    suspend fun isLoggedIn(): Boolean = !tokenStore.tokenFlow.first().isNullOrBlank()

    suspend fun login(username: String, password: String, device: String, code: String? = null): Result<UserDto> = runCatching {
        val r = api.login(username, password, device, code?.takeIf { it.isNotBlank() }, signals())
        val token = r.token ?: error(r.message ?: "Login failed")
        tokenStore.save(token)
        // With no user in the response, an empty UserDto is returned and the stored user id is
        // left unchanged.
        r.user?.also { tokenStore.saveUserId(it.id) } ?: UserDto()
    }

    suspend fun register(username: String, email: String, password: String, device: String, ref: String?): Result<UserDto> = runCatching {
        val r = api.register(username, email, password, device, ref?.takeIf { it.isNotBlank() }, signals())
        val token = r.token ?: error(r.message ?: "Register failed")
        tokenStore.save(token)
        r.user?.also { tokenStore.saveUserId(it.id) } ?: UserDto()
    }

    suspend fun socialLogin(provider: String, token: String, device: String): Result<UserDto> = runCatching {
        val r = api.social(provider, token, device, signals())
        val authToken = r.token ?: error(r.message ?: "Sign-in failed")
        tokenStore.save(authToken)
        r.user?.also { tokenStore.saveUserId(it.id) } ?: UserDto()
    }

    /** Signs in with the locally stored device id. */
    suspend fun deviceLogin(device: String): Result<UserDto> = runCatching {
        // Reuses the locally stored device id, creating one on first use.
        val deviceId = tokenStore.getOrCreateDeviceId()
        val r = api.deviceAuth(deviceId, device, signals())
        val token = r.token ?: error(r.message ?: "Device sign-in failed")
        tokenStore.save(token)
        r.user?.also { tokenStore.saveUserId(it.id) } ?: UserDto()
    }

    /** Attaches the user's own details to the current account. */
    suspend fun claimAccount(email: String, password: String?, username: String?): Result<UserDto> = runCatching {
        val r = api.claimAccount(email, password?.takeIf { it.isNotBlank() }, username?.takeIf { it.isNotBlank() })
        // Fails only when the server reports no success and also returns no user, so a returned
        // user counts as success.
        if (!r.success && r.user == null) error(r.message ?: "Could not save your details")
        r.user ?: UserDto()
    }

    /** Links a social sign-in to the current account. */
    suspend fun claimSocial(provider: String, token: String): Result<UserDto> = runCatching {
        val r = api.claimAccountSocial(provider, token)
        if (!r.success && r.user == null) error(r.message ?: "Could not link your account")
        r.user ?: UserDto()
    }

    suspend fun refreshUserId() {
        // Errors are swallowed, and the stored id changes only when the response includes a user.
        runCatching { api.me().user?.also { tokenStore.saveUserId(it.id) } }
    }

    suspend fun logout() {
        // A failed server logout is ignored so the local session is cleared anyway.
        runCatching { api.logout() }
        tokenStore.clear()
    }
}
