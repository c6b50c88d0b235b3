/*
 * Holds the daily bonus state as Compose state with private setters for DailyBonusScreen. init
 * reads the currency name once and starts load. claim calls the repository, puts the server's
 * reply or the API error into message, and reloads the status after a success. The screen shows
 * message and then calls clearMessage.
 */
package com.pelletra.app.feature.dailybonus

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.dto.DailyBonusClaimResponse
import com.pelletra.app.core.network.dto.DailyBonusStatus
import com.pelletra.app.data.AppRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class DailyBonusViewModel @Inject constructor(
    private val app: AppRepository,
    private val tokenStore: TokenStore
) : ViewModel() {

    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    var status by mutableStateOf<DailyBonusStatus?>(null); private set
    /**
     * Stays "Coins" until the first value from currencyNameFlow arrives.
     */
    var currency by mutableStateOf("Coins"); private set
    var claiming by mutableStateOf(false); private set
    var message by mutableStateOf<String?>(null); private set

    init {
        // first() takes a single value, so later changes to the stored currency name are not
        // picked up.
        viewModelScope.launch { currency = tokenStore.currencyNameFlow.first() }
        load()
    }

    /**
     * Can be called again for a retry; a failure sets error but leaves the last status in place.
     */
    fun load() {
        viewModelScope.launch {
            loading = true; error = null
            app.dailyBonus()
                .onSuccess { status = it }
                .onFailure { error = apiError(it) }
            // Runs after either branch, so loading is cleared on success and failure alike.
            loading = false
        }
    }

    fun claim() {
        // Returns while a claim is still marked as running, so a repeat tap starts no second
        // request.
        if (claiming) return
        viewModelScope.launch {
            claiming = true; message = null
            // A success sets the reply's message and calls load to fetch the updated status, such
            // as canClaim.
            app.claimDailyBonus()
                .onSuccess { message = it.message; load() }   // reload status after a successful claim
                .onFailure { message = apiError(it) }
            // Reset after either outcome, which re-enables the claim button when canClaim allows
            // it.
            claiming = false
        }
    }

    fun clearMessage() { message = null }
}
