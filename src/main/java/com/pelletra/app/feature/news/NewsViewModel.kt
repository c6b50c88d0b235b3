/*
 * Loads the news list from the repository when the view model is created and exposes loading,
 * error and the items as Compose state that only this class writes. Calling load again retries.
 * Each run clears error first, and a failure stores the apiError text but keeps news from an
 * earlier success.
 */
package com.pelletra.app.feature.news

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.dto.NewsDto
import com.pelletra.app.data.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class NewsViewModel @Inject constructor(private val app: AppRepository) : ViewModel() {
    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    var news by mutableStateOf<List<NewsDto>>(emptyList()); private set

    init { load() }

    fun load() {
        viewModelScope.launch {
            loading = true; error = null
            app.news().onSuccess { news = it }.onFailure { error = it.apiError() }
            loading = false
        }
    }
}
