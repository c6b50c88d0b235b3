package com.pelletra.app.core.data

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Signals that the active session ended: [notifyLoggedOut] emits on
 * [loggedOut] for any collector to react to.
 */
@Singleton
class SessionManager @Inject constructor() {
    /**
     * There is no replay, so a logout emitted while nobody collects is lost. One buffered slot
     * lets tryEmit succeed while a collector is busy.
     */
    private val _loggedOut = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val loggedOut: SharedFlow<Unit> = _loggedOut

    /** Notice text to show on the next start, if any. */
    @Volatile var startupNotice: String? = null

    fun notifyLoggedOut() { _loggedOut.tryEmit(Unit) }

    /** Returns the pending notice and clears it. */
    fun takeStartupNotice(): String? = startupNotice.also { startupNotice = null }
}
