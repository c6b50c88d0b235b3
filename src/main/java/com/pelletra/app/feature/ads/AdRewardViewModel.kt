/*
 * Keeps Compose-observable state for the ad reward screen: ad status from AppRepository, plus one
 * message and a success flag for reward claims. On creation it reads the currency name once and
 * loads status. grantReward claims a reward and, on success, calls load() to refresh status.
 * notify and clearMessage let the UI set or clear the same message slot that claims write to.
 */
package com.pelletra.app.feature.ads

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.dto.AdStatusResponse
import com.pelletra.app.data.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

@HiltViewModel
class AdRewardViewModel @Inject constructor(
    private val app: AppRepository,
    private val tokenStore: TokenStore,
) : ViewModel() {
    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    var status by mutableStateOf<AdStatusResponse?>(null); private set
    var currency by mutableStateOf("Coins"); private set
    var granting by mutableStateOf(false); private set
    var message by mutableStateOf<String?>(null); private set
    var success by mutableStateOf(false); private set

    init {
        viewModelScope.launch { currency = tokenStore.currencyNameFlow.first() }
        load()
    }

    fun load() {
        viewModelScope.launch {
            loading = true; error = null
            app.adsStatus().onSuccess { status = it }.onFailure { error = it.apiError() }
            loading = false
        }
    }

    fun grantReward() {
        // Ignores a new claim while one is already in flight, so repeated taps don't send
        // duplicate reward requests.
        if (granting) return
        viewModelScope.launch {
            granting = true; message = null; success = false
            app.claimAdReward().onSuccess {
                // success follows the response's ok flag, so a call that succeeds at the network
                // level can still show a message with success false.
                success = it.ok
                message = it.message
                load()
            }.onFailure { message = it.apiError() }
            granting = false
        }
    }

    fun notify(msg: String) {
        message = msg
        success = false
    }

    fun clearMessage() { message = null }
}
