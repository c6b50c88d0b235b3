package com.pelletra.app.navigation

import android.os.Build
import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.SessionManager
import com.pelletra.app.data.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Relays session loss from [SessionManager]. Each event first triggers a silent
 * device login with the current device name; [loggedOut] is emitted only if that
 * login fails.
 *
 * A cooldown allows at most one silent login per 30 seconds; events arriving
 * inside the cooldown window are emitted on [loggedOut] directly.
 */
@HiltViewModel
class AppEventsViewModel @Inject constructor(
    sessionManager: SessionManager,
    private val auth: AuthRepository,
) : ViewModel() {

    /**
     * One buffered slot lets tryEmit succeed while a collector is still handling the previous
     * event. With replay 0, an event emitted when no one collects is dropped.
     */
    private val _loggedOut = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val loggedOut: SharedFlow<Unit> = _loggedOut

    private val device: String = Build.MODEL?.takeIf { it.isNotBlank() } ?: "android"

    /** Elapsed-realtime timestamp of the last silent re-auth attempt. */
    private var lastReauthAt = 0L

    init {
        viewModelScope.launch {
            sessionManager.loggedOut.collect {
                val now = SystemClock.elapsedRealtime()
                // lastReauthAt starts at 0, so the first event is inside the cooldown only if the
                // device booted under 30 s ago. Example: now = 100_000 gives 100_000 < 30_000,
                // which is false.
                val withinCooldown = (now - lastReauthAt) < REAUTH_COOLDOWN_MS
                // Updated on the cooldown path too, so events 20 s apart keep extending the window
                // and never reach a silent login.
                lastReauthAt = now
                if (withinCooldown) {
                    // Inside the cooldown: skip the silent login and report the logout.
                    _loggedOut.tryEmit(Unit)
                    return@collect
                }
                val result = auth.deviceLogin(device)
                // A successful login emits nothing, so the user stays on the current screen.
                if (result.isFailure) _loggedOut.tryEmit(Unit)
            }
        }
    }

    private companion object {
        /** No more than one silent reconnect attempt per 30 seconds. */
        const val REAUTH_COOLDOWN_MS = 30_000L
    }
}
