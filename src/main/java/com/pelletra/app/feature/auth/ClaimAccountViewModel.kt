package com.pelletra.app.feature.auth

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.network.apiError
import com.pelletra.app.data.AppRepository
import com.pelletra.app.data.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.HttpException

// Claim-completion surface. Backs the email/password claim fallback and the two social-claim providers
// (Google/Facebook). A 409 on a social claim means the account is already linked to a different CoinLoot account,
// so the user is told to log out and sign in with it instead. Also pulls the social-button config (which providers
// show / their server-driven IDs, icons and labels) from the app config.
@HiltViewModel
class ClaimAccountViewModel @Inject constructor(
    private val auth: AuthRepository,
    private val app: AppRepository,
) : ViewModel() {
    var submitting by mutableStateOf(false)
        private set
    var error by mutableStateOf<String?>(null)
        private set

    var googleEnabled by mutableStateOf(false)
        private set
    var googleServerClientId by mutableStateOf("")
        private set
    var googleIconUrl by mutableStateOf<String?>(null)
        private set
    var googleLabel by mutableStateOf("Continue with Google")
        private set

    var facebookEnabled by mutableStateOf(false)
        private set
    var facebookAppId by mutableStateOf("")
        private set
    var facebookClientToken by mutableStateOf("")
        private set
    var facebookIconUrl by mutableStateOf<String?>(null)
        private set
    var facebookLabel by mutableStateOf("Continue with Facebook")
        private set

    init {
        viewModelScope.launch {
            // If loading fails nothing changes, so both providers stay hidden with default labels.
            // A provider shows only when it is enabled and its IDs are non-blank, so turning it on
            // without credentials keeps it hidden.
            app.config().onSuccess { cfg ->
                googleEnabled = cfg.social.google.enabled && cfg.social.google.serverClientId.isNotBlank()
                googleServerClientId = cfg.social.google.serverClientId
                googleIconUrl = cfg.social.google.iconUrl
                // A missing or blank label keeps the default text.
                cfg.social.google.label?.takeIf { it.isNotBlank() }?.let { googleLabel = it }

                facebookEnabled = cfg.social.facebook.enabled && cfg.social.facebook.appId.isNotBlank() &&
                    cfg.social.facebook.clientToken.isNotBlank()
                facebookAppId = cfg.social.facebook.appId
                facebookClientToken = cfg.social.facebook.clientToken
                facebookIconUrl = cfg.social.facebook.iconUrl
                cfg.social.facebook.label?.takeIf { it.isNotBlank() }?.let { facebookLabel = it }
            }
        }
    }

    /** Email/password claim fallback. onClaimed fires once the claim succeeds; navigating away is the
     *  caller's job. */
    fun claim(
        email: String,
        password: String,
        username: String,
        onClaimed: () -> Unit,
    ) {
        // Ignores repeat taps while a claim runs. viewModelScope starts on Main.immediate, so
        // submitting is already true when launch returns.
        if (submitting) return
        viewModelScope.launch {
            submitting = true
            // Clears the last message so a retry never shows a stale error.
            error = null
            // Email and username are trimmed; the password is sent as typed, since spaces may
            // belong to it.
            auth.claimAccount(email.trim(), password, username.trim())
                .onSuccess { onClaimed() }
                .onFailure { error = apiError(it) }
            // Reached after both outcomes, once onClaimed or the error update has run.
            submitting = false
        }
    }

    /** Shared social-claim submit for the Google/Facebook buttons. A 409 means the social account is already linked
     *  elsewhere, so the user must log out and sign in with that account directly. */
    fun claimSocial(provider: String, token: String, onClaimed: () -> Unit) {
        if (submitting) return
        viewModelScope.launch {
            submitting = true
            error = null
            auth.claimSocial(provider, token)
                .onSuccess { onClaimed() }
                .onFailure { e ->
                    error = if (e is HttpException && e.code() == 409) {
                        "That account is already linked to another CoinLoot account. Log out and sign in with it instead."
                    } else {
                        // Any other failure, HTTP or not, gets the shared apiError text.
                        apiError(e)
                    }
                }
            submitting = false
        }
    }

    /**
     * Lets the screen put its own failures into the same error slot.
     */
    fun showError(message: String) { error = message }
    fun clearError() { error = null }
}
