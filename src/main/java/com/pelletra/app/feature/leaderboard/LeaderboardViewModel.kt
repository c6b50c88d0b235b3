/*
 * Fetches leaderboard entries for a period from the repository and exposes loading, error,
 * entries, period and currency name as Compose state that only this class writes. Creation starts
 * a one-time read of the first currency name and a monthly load. On failure the error text is set,
 * while the previous leaders list stays as it was.
 */
package com.pelletra.app.feature.leaderboard

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.dto.LeaderDto
import com.pelletra.app.data.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class LeaderboardViewModel @Inject constructor(
    private val app: AppRepository,
    private val tokenStore: TokenStore,
) : ViewModel() {
    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    var leaders by mutableStateOf<List<LeaderDto>>(emptyList()); private set
    var period by mutableStateOf("monthly"); private set
    var currency by mutableStateOf("Coins"); private set

    init {
        viewModelScope.launch { currency = tokenStore.currencyNameFlow.first() }
        load("monthly")
    }

    fun updatePeriod(p: String) { if (p == period) return; period = p; load(p) }

    fun load(p: String = period) {
        viewModelScope.launch {
            // Clearing error before the request means a retry hides the old message while loading
            // is true.
            loading = true; error = null
            app.leaderboard(p).onSuccess { leaders = it.leaders }
                .onFailure { error = it.apiError() }
            loading = false
        }
    }
}
