package com.pelletra.app.feature.auth

import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.SessionManager
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.isTwoFactorRequired
import com.pelletra.app.data.AppRepository
import com.pelletra.app.data.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class AuthViewModel @Inject constructor(
    private val repo: AuthRepository,
    private val app: AppRepository,
    session: SessionManager,
) : ViewModel() {

    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set

    // Social sign-in (Google / Facebook): enabled flags and keys come from the app config.
    var googleEnabled by mutableStateOf(false); private set
    var googleServerClientId by mutableStateOf(""); private set
    // Button icon URL from config; null when not set.
    var googleIconUrl by mutableStateOf<String?>(null); private set
    // Button label; replaced by the configured label when it is not blank.
    var googleLabel by mutableStateOf("Continue with Google"); private set

    /** Facebook: enabled only when both the app id and the client token are set. */
    var facebookEnabled by mutableStateOf(false); private set
    var facebookAppId by mutableStateOf(""); private set
    var facebookClientToken by mutableStateOf(""); private set
    /** Button icon URL from config; null when not set. */
    var facebookIconUrl by mutableStateOf<String?>(null); private set
    // Button label; replaced by the configured label when it is not blank.
    var facebookLabel by mutableStateOf("Continue with Facebook"); private set

    /**
     * Build.MODEL can be null or blank, so "android" is the device name in both cases.
     */
    private val device = (Build.MODEL ?: "android").ifBlank { "android" }

    // 2FA: set when login asks for an authenticator code.
    var requiresTwoFactor by mutableStateOf(false); private set

    init {
        // Show a pending notice from the session, if any.
        session.takeStartupNotice()?.let { error = it }
        viewModelScope.launch {
            // If config fails, both social buttons stay disabled and keep their default labels.
            app.config().onSuccess { cfg ->
                googleEnabled = cfg.social.google.enabled && cfg.social.google.serverClientId.isNotBlank()
                googleServerClientId = cfg.social.google.serverClientId
                googleIconUrl = cfg.social.google.iconUrl
                cfg.social.google.label?.takeIf { it.isNotBlank() }?.let { googleLabel = it }
                facebookEnabled = cfg.social.facebook.enabled && cfg.social.facebook.appId.isNotBlank() && cfg.social.facebook.clientToken.isNotBlank()
                facebookAppId = cfg.social.facebook.appId
                facebookClientToken = cfg.social.facebook.clientToken
                facebookIconUrl = cfg.social.facebook.iconUrl
                cfg.social.facebook.label?.takeIf { it.isNotBlank() }?.let { facebookLabel = it }
            }
        }
    }

    /** Exchange a Google ID token for a session. */
    fun googleLogin(idToken: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            // The previous error is cleared before each request, so only the latest outcome is
            // shown.
            loading = true; error = null
            repo.socialLogin("google", idToken, device)
                .onSuccess { onSuccess() }
                .onFailure { error = it.apiError() }
            // Runs after success or failure. onSuccess is called while loading is still true.
            loading = false
        }
    }

    /** Exchange a Facebook user Access Token for a session. */
    fun facebookLogin(accessToken: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            loading = true; error = null
            repo.socialLogin("facebook", accessToken, device)
                .onSuccess { onSuccess() }
                .onFailure { error = it.apiError() }
            loading = false
        }
    }

    /** Surface a client-side social sign-in error. */
    fun showError(message: String) { error = message }

    fun login(username: String, password: String, onSuccess: () -> Unit, code: String? = null) {
        if (username.isBlank() || password.isBlank()) { error = "Enter your username and password."; return }
        // Blocks a second attempt without a code once the server has asked for one. The first
        // attempt is sent without a code, and its failure switches on the code step.
        if (requiresTwoFactor && code.isNullOrBlank()) { error = "Enter your authenticator code."; return }
        viewModelScope.launch {
            loading = true; error = null
            // Only the username is trimmed; the password is sent exactly as typed.
            repo.login(username.trim(), password, device, code)
                .onSuccess { requiresTwoFactor = false; onSuccess() }
                .onFailure {
                    if (isTwoFactorRequired(it)) {
                        // Show the code step; report an invalid code only when one was sent.
                        requiresTwoFactor = true
                        error = if (code.isNullOrBlank()) null else "Invalid code. Please try again."
                    } else error = it.apiError()
                }
            loading = false
        }
    }

    /** Pass the referral code straight into signup. */
    fun register(username: String, email: String, password: String, ref: String, onSuccess: () -> Unit) {
        // Length counts untrimmed characters, so six spaces pass. The email is only checked for
        // being non-blank.
        if (username.isBlank() || email.isBlank() || password.length < 6) { error = "Username, valid email and a 6+ char password are required."; return }
        viewModelScope.launch {
            loading = true; error = null
            repo.register(username.trim(), email.trim(), password, device, ref)
                .onSuccess { onSuccess() }
                .onFailure { error = it.apiError() }
            loading = false
        }
    }

    fun clearError() { error = null }
}
