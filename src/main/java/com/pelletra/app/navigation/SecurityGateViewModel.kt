package com.pelletra.app.navigation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.SecurityBlock
import com.pelletra.app.core.data.SecurityManager
import com.pelletra.app.data.AppRepository
import com.pelletra.app.data.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Drives the security lock gate. Holds the latest [SecurityBlock] so the gate
 * can take over the screen, and exposes [refresh] to re-check the backend
 * security status on demand.
 */
@HiltViewModel
class SecurityGateViewModel @Inject constructor(
    private val app: AppRepository,
    private val auth: AuthRepository,
    private val security: SecurityManager,
) : ViewModel() {

    /**
     * Exposes the manager's flow directly, so blocks set elsewhere show here too.
     */
    val blocked: StateFlow<SecurityBlock?> = security.blocked

    var refreshing by mutableStateOf(false)
        private set

    /**
     * Checks status once per ViewModel instance; later checks need an explicit refresh().
     */
    init { refresh() }

    /**
     * Re-query the backend security status when logged in. Clears the block only
     * when the server explicitly reports `blocked = false` (a failed request keeps
     * the current block).
     */
    fun refresh() {
        viewModelScope.launch {
            // When logged out, no request is made, the block stays as is and refreshing stays
            // false.
            if (!auth.isLoggedIn()) return@launch
            refreshing = true
            app.securityStatus().onSuccess { s ->
                if (s.blocked) security.block(SecurityBlock(s.code, s.message))
                else security.clear()
            }
            // Reset on a failed request as well, leaving the block unchanged.
            refreshing = false
        }
    }
}
