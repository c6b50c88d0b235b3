/*
 * Loads and holds one network's offers for a Compose screen, and remembers which network last
 * loaded successfully so repeat calls for it do nothing. Each failure is first passed to
 * securityBlock: a non-null result goes to SecurityManager.block instead of being shown, and
 * otherwise its message goes to error. The currency name is read once at init.
 */
package com.pelletra.app.feature.earn

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.SecurityManager
import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.dto.OfferDto
import com.pelletra.app.core.network.securityBlock
import com.pelletra.app.data.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Offers of a single network, loaded once per network. */
@HiltViewModel
class OffersViewModel @Inject constructor(
    private val app: AppRepository,
    private val tokenStore: TokenStore,
    private val security: SecurityManager,
) : ViewModel() {
    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    var offers by mutableStateOf<List<OfferDto>>(emptyList()); private set
    var currency by mutableStateOf("Coins"); private set
    private var loadedFor: String? = null

    init { viewModelScope.launch { currency = tokenStore.currencyNameFlow.first() } }

    fun load(network: String) {
        // Marked only on success, so Retry after a failed load reloads the same network. Blank
        // names are ignored.
        if (network.isBlank() || network == loadedFor) return
        viewModelScope.launch {
            loading = true; error = null
            // offers is replaced only on success, so a failed load keeps the previously shown
            // offers.
            app.offers(network).onSuccess { offers = it.offers; loadedFor = network }
                .onFailure { e -> val sec = securityBlock(e)
                    if (sec != null) security.block(sec) else error = e.apiError() }
            // Cleared after either outcome, including a security block.
            loading = false
        }
    }
}
