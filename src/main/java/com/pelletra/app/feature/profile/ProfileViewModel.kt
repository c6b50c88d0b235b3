/*
 * Holds the profile screen's state as Compose snapshot state that the UI reads but only this class
 * writes. Construction reads the stored currency name once and starts the first profile load.
 * Password change, avatar upload and account deletion each block a second call with their own busy
 * flag and report through their own message field. Logout and a successful deletion call onDone
 * only after the auth repository has logged out.
 */
package com.pelletra.app.feature.profile

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.dto.ProfileResponse
import com.pelletra.app.data.AppRepository
import com.pelletra.app.data.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody

@HiltViewModel
class ProfileViewModel @Inject constructor(
    private val app: AppRepository,
    private val auth: AuthRepository,
    private val tokenStore: TokenStore,
) : ViewModel() {
    var loading by mutableStateOf(false)
        private set
    var error by mutableStateOf<String?>(null)
        private set
    var profile by mutableStateOf<ProfileResponse?>(null)
        private set

    /** Currency display name; "Coins" until the stored value loads. */
    var currency by mutableStateOf("Coins")
        private set
    /**
     * Both totals start at 0.0 and change only on a successful load, so a failed reload keeps the
     * last values shown.
     */
    var totalEarned by mutableStateOf(0.0)
        private set
    var totalWithdrawn by mutableStateOf(0.0)
        private set
    var changing by mutableStateOf(false)
        private set
    var pwMessage by mutableStateOf<String?>(null)
        private set
    var pwSuccess by mutableStateOf(false)
        private set
    var uploadingAvatar by mutableStateOf(false)
        private set
    var avatarMessage by mutableStateOf<String?>(null)
        private set

    init {
        // Read the stored currency name once.
        viewModelScope.launch { currency = tokenStore.currencyNameFlow.first() }
        load()
    }

    fun load() {
        viewModelScope.launch {
            loading = true; error = null
            // A failure sets error but leaves profile and the totals unchanged; load has no busy
            // guard, so each call starts its own request.
            app.profile().onSuccess { p ->
                profile = p
                totalEarned = p.totalEarned
                totalWithdrawn = p.totalWithdrawn
            }.onFailure { error = it.apiError() }
            loading = false
        }
    }

    fun changePassword(current: String, password: String, confirm: String) {
        if (changing) return
        // A mismatch is caught here, before any request, so changing stays false and the server is
        // never called.
        if (password != confirm) {
            pwMessage = "Passwords do not match."; pwSuccess = false; return
        }
        viewModelScope.launch {
            changing = true; pwMessage = null; pwSuccess = false
            app.updatePassword(current, password, confirm).onSuccess {
                pwSuccess = true; pwMessage = "Password updated."
            }.onFailure { pwMessage = it.apiError() }
            changing = false
        }
    }

    fun uploadAvatar(build: suspend () -> MultipartBody.Part?) {
        if (uploadingAvatar) return
        viewModelScope.launch {
            uploadingAvatar = true; avatarMessage = null
            // build runs on the IO dispatcher, and any exception it throws becomes null, so a
            // failed read and a null part both end in the same message.
            val part = withContext(Dispatchers.IO) { runCatching { build() }.getOrNull() }
            if (part == null) {
                // return@launch skips the reset at the end of the coroutine, so uploadingAvatar is
                // cleared here instead.
                avatarMessage = "Couldn't read that image."; uploadingAvatar = false; return@launch
            }
            app.updateAvatar(part).onSuccess {
                // After a successful upload the profile is reloaded; that reload runs in its own
                // coroutine, so uploadingAvatar can clear before it finishes.
                avatarMessage = "Avatar updated."; load()
            }.onFailure { avatarMessage = it.apiError() }
            uploadingAvatar = false
        }
    }

    fun logout(onDone: () -> Unit) {
        viewModelScope.launch { auth.logout(); onDone() }
    }

    var deleting by mutableStateOf(false)
        private set
    var deleteError by mutableStateOf<String?>(null)
        private set

    /** Delete the account, then log out. */
    fun deleteAccount(onDone: () -> Unit) {
        if (deleting) return
        viewModelScope.launch {
            deleting = true; deleteError = null
            // On failure the user stays logged in, onDone is not called, and deleteError holds the
            // message.
            app.deleteAccount().onSuccess {
                auth.logout(); onDone()
            }.onFailure { deleteError = it.apiError() }
            deleting = false
        }
    }
}
