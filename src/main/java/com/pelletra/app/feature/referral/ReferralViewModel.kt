/*
 * Keeps the referral screen's state in Compose snapshot state that only this class writes. On
 * creation it reads the first currency name from the token store and starts a load, and each later
 * load call runs the same fetch again as a retry.
 */
package com.pelletra.app.feature.referral

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.dto.ReferralResponse
import com.pelletra.app.data.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class ReferralViewModel @Inject constructor(
    private val app: AppRepository,
    private val tokenStore: TokenStore
) : ViewModel() {
    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    var data by mutableStateOf<ReferralResponse?>(null); private set
    /**
     * Shown until the token store emits its first value.
     */
    var currency by mutableStateOf("Coins"); private set

    init {
        viewModelScope.launch { currency = tokenStore.currencyNameFlow.first() }
        load()
    }

    fun load() {
        viewModelScope.launch {
            loading = true; error = null
            // Data from an earlier success is kept when a later call fails.
            app.referrals().onSuccess { data = it }.onFailure { error = it.apiError() }
            loading = false
        }
    }
}
