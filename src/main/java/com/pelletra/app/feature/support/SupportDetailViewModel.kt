/*
 * Fetches one support ticket's detail from the repository and publishes detail, loading and error
 * as Compose state, which the UI reads while only this view model writes it.
 */
package com.pelletra.app.feature.support

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.dto.SupportDetailResponse
import com.pelletra.app.data.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class SupportDetailViewModel @Inject constructor(
    private val app: AppRepository,
) : ViewModel() {
    var detail by mutableStateOf<SupportDetailResponse?>(null); private set
    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    /**
     * Id of the last requested load, recorded before the request finishes.
     */
    private var loadedId: Int? = null

    fun load(id: Int) {
        // Id 0 and repeated ids are skipped. For example, load(7) followed by load(7) fetches
        // once, and a failed load for 7 is not retried by calling load(7) again.
        if (id == 0 || loadedId == id) return
        loadedId = id
        viewModelScope.launch {
            loading = true
            error = null
            // A success replaces detail, and a failure keeps the previous detail and sets error to
            // apiError's result.
            app.supportDetail(id).onSuccess { detail = it }.onFailure { error = apiError(it) }
            loading = false
        }
    }
}
