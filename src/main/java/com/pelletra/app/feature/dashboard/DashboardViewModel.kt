/*
 * Holds the dashboard screen's state as Compose-observable properties filled from the repositories
 * and token store. Creation reads the currency name and exchange rate once each and starts load,
 * which runs the dashboard, profile and notification requests one after another in a single
 * coroutine.
 */
package com.pelletra.app.feature.dashboard

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.dto.DashboardResponse
import com.pelletra.app.core.network.dto.NotificationsResponse
import com.pelletra.app.core.network.dto.ProfileResponse
import com.pelletra.app.data.AppRepository
import com.pelletra.app.data.AuthRepository
import com.pelletra.app.ui.components.displayName
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val app: AppRepository,
    private val auth: AuthRepository,
    private val tokenStore: TokenStore,
) : ViewModel() {
    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    var data by mutableStateOf<DashboardResponse?>(null); private set
    var currency by mutableStateOf("Coins"); private set
    var rate by mutableStateOf(0.0); private set
    var username by mutableStateOf(""); private set
    var unreadNotifications by mutableStateOf(0); private set

    init {
        // first() takes one snapshot, so later changes in the store do not reach currency or rate,
        // which show "Coins" and 0.0 until it arrives.
        viewModelScope.launch { currency = tokenStore.currencyNameFlow.first() }
        viewModelScope.launch { rate = tokenStore.exchangeRateFlow.first() }
        load()
    }

    fun load() {
        viewModelScope.launch {
            // A reload clears any earlier error before fetching.
            loading = true; error = null
            app.dashboard().onSuccess { data = it }.onFailure { error = it.apiError() }
            // Only a dashboard failure sets error; failed profile or notification calls keep their
            // previous values.
            app.profile().onSuccess { username = displayName(it.username, it.referralCode) }
            app.notifications().onSuccess { unreadNotifications = it.unread }
            loading = false
        }
    }

    fun logout(onDone: () -> Unit) {
        // onDone runs only after logout returns.
        viewModelScope.launch { auth.logout(); onDone() }
    }
}
