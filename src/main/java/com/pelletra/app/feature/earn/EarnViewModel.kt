/*
 * Holds the earn dashboard's Compose state and fills it from the repository. load fetches the
 * offerwall networks and then the dashboard's featured offers and balance, one after the other in
 * one coroutine. Init separately reads the first stored user id and currency name. Only this class
 * writes the properties, and calling load again refreshes them.
 */
package com.pelletra.app.feature.earn

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.ads.SdkLauncher
import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.dto.OfferDto
import com.pelletra.app.core.network.dto.OfferwallDto
import com.pelletra.app.data.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Dashboard state: offerwall networks, featured offers, balance and currency name. */
@HiltViewModel
class EarnViewModel @Inject constructor(
    private val app: AppRepository,
    private val tokenStore: TokenStore,
) : ViewModel() {
    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    var networks by mutableStateOf<List<OfferwallDto>>(emptyList()); private set
    var featured by mutableStateOf<List<OfferDto>>(emptyList()); private set
    var balance by mutableStateOf(0.0); private set
    var currency by mutableStateOf("Coins"); private set
    var userId by mutableStateOf("") ; private set

    init {
        // Only the first emitted id is used, and a zero or negative id leaves userId as the empty
        // string.
        viewModelScope.launch { val id = tokenStore.userIdFlow.first(); if (id > 0) userId = id.toString() }
        viewModelScope.launch { currency = tokenStore.currencyNameFlow.first() }
        load()
    }

    fun load() {
        viewModelScope.launch {
            loading = true; error = null
            // sortedBy is stable, so available networks keep their server order ahead of
            // unavailable ones: [A off, B on, C on] becomes [B, C, A]. A failure here sets error,
            // but the dashboard call still runs.
            app.offerwalls().onSuccess { list ->
                // SDK networks are only shown when their SDK is bundled; available ones come first
                networks = list
                    .filter { !(it.displayType == "sdk" && it.slug !in SdkLauncher.BUNDLED) }
                    .sortedBy { !it.available }
            }.onFailure { error = it.apiError() }
            // A failed dashboard call is ignored and leaves the previous featured list and balance
            // in place.
            app.dashboard().onSuccess { featured = it.featuredOffers; balance = it.balance }
            loading = false
        }
    }
}
