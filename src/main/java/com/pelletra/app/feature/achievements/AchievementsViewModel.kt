/*
 * Keeps Compose-observable state for an achievements list fetched through AppRepository. On
 * creation it starts two separate coroutines: one stores the first currency name from TokenStore,
 * and the other is load(). load() sets loading, clears error, then stores either the list or the
 * error text. Because the coroutines run independently, currency may arrive before or after items.
 */
package com.pelletra.app.feature.achievements

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.dto.AchievementDto
import com.pelletra.app.data.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first

@HiltViewModel
class AchievementsViewModel @Inject constructor(
    private val app: AppRepository,
    private val tokenStore: TokenStore,
) : ViewModel() {
    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    var items by mutableStateOf<List<AchievementDto>>(emptyList()); private set
    var currency by mutableStateOf("Coins"); private set

    init {
        viewModelScope.launch { currency = tokenStore.currencyNameFlow.first() }
        load()
    }

    fun load() {
        viewModelScope.launch {
            loading = true; error = null
            app.achievements().onSuccess { items = it }.onFailure { error = it.apiError() }
            loading = false
        }
    }

    /**
     * Recounted from items on every read, so a list of three with two unlocked gives 2, and an
     * empty list gives 0.
     */
    val unlockedCount: Int get() = items.count { it.unlocked }
}
