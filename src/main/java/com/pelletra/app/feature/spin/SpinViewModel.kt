/*
 * Holds the spin screen's state as Compose-observable properties that the UI reads but only this
 * class writes. On creation it loads the currency name and the current spin state from the
 * repository. A spin stores either the returned result or a message to show, and any request
 * failure also ends up in message. After showing a result, the UI calls consumeResult to clear it
 * and reload the state.
 */
package com.pelletra.app.feature.spin

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.dto.SpinResultResponse
import com.pelletra.app.core.network.dto.SpinStateResponse
import com.pelletra.app.data.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class SpinViewModel @Inject constructor(
    private val app: AppRepository,
    private val tokenStore: TokenStore,
) : ViewModel() {

    var state by mutableStateOf<SpinStateResponse?>(null); private set
    var spinning by mutableStateOf(false); private set
    var currency by mutableStateOf("Coins"); private set
    var result by mutableStateOf<SpinResultResponse?>(null); private set
    var message by mutableStateOf<String?>(null); private set

    init {
        // Only the first emitted currency name is used, so later changes are not picked up.
        viewModelScope.launch { currency = tokenStore.currencyNameFlow.first() }
        loadState()
    }

    fun loadState() {
        viewModelScope.launch {
            app.spinState().onSuccess { state = it }.onFailure { message = it.apiError() }
        }
    }

    fun spin() {
        // viewModelScope runs on the main dispatcher immediately, so spinning becomes true before
        // a second tap can get past this check.
        if (spinning) return
        viewModelScope.launch {
            // Clears the previous outcome so the UI shows only this spin's result or message.
            spinning = true; message = null; result = null
            // A response with success false is shown as its message, with a fallback text when
            // that message is null.
            app.spin().onSuccess { res ->
                if (res.success) result = res else message = res.message ?: "No spins left."
            }.onFailure { message = it.apiError() }
            // Reached after both success and failure, so the guard is always released.
            spinning = false
        }
    }

    fun consumeResult() {
        result = null
        // Reloads so the state reflects the spin just made.
        loadState()
    }
}
