/*
 * Holds the redemption-history screen state as Compose state and fills it from the repository.
 * Creation reads the currency name once and starts a load. Each load clears the error, then stores
 * either the fetched redemptions or an error message.
 */
package com.pelletra.app.feature.rewards

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.dto.RedemptionDto
import com.pelletra.app.data.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class RedemptionHistoryViewModel @Inject constructor(
    private val app: AppRepository,
    private val tokenStore: TokenStore
) : ViewModel() {
    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    var items by mutableStateOf<List<RedemptionDto>>(emptyList()); private set
    var currency by mutableStateOf("Coins"); private set

    init {
        // first() takes only the current value, so later currency changes are not picked up; until
        // it arrives the label stays "Coins".
        viewModelScope.launch { currency = tokenStore.currencyNameFlow.first() }
        load()
    }

    fun load() {
        viewModelScope.launch {
            loading = true; error = null
            // On failure items keep their previous contents.
            app.redemptions().onSuccess { items = it }.onFailure { error = apiError(it) }
            loading = false
        }
    }
}
