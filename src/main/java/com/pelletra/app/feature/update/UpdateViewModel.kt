package com.pelletra.app.feature.update

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.TokenStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class UpdateViewModel @Inject constructor(tokenStore: TokenStore) : ViewModel() {
    /** Link opened to update the app; blank falls back to the Play Store listing. */
    var updateUrl by mutableStateOf("")
        private set
    /**
     * Takes only the first stored value, so later changes are not picked up; until it arrives the
     * URL stays blank.
     */
    init { viewModelScope.launch { updateUrl = tokenStore.updateUrlFlow.first() } }
}
