/*
 * Holds the Compose-observable state for a support screen: the ticket list from AppRepository, a
 * loading flag and error text for fetching it, and a creating flag plus a result message for new
 * tickets. Construction starts the first fetch. A successful create sets a confirmation message,
 * calls load again to refresh the list, and then runs the caller's callback. The setters are
 * private, so the UI only reads the values and calls the methods.
 */
package com.pelletra.app.feature.support

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.dto.SupportTicketDto
import com.pelletra.app.data.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/** Loads support tickets and creates new ones. */
@HiltViewModel
class SupportViewModel @Inject constructor(private val app: AppRepository) : ViewModel() {

    var loading by mutableStateOf(false); private set
    var error: String? by mutableStateOf(null); private set
    var tickets by mutableStateOf<List<SupportTicketDto>>(emptyList()); private set
    var creating by mutableStateOf(false); private set
    var message: String? by mutableStateOf(null); private set

    init { load() }

    fun load() {
        viewModelScope.launch {
            loading = true; error = null
            app.support().onSuccess { tickets = it }.onFailure { error = apiError(it) }
            loading = false
        }
    }

    fun create(subject: String, priority: String, message: String, onDone: () -> Unit) {
        // Ignores a call while an earlier create is still pending, so repeated taps don't send
        // duplicate tickets.
        if (creating) return
        viewModelScope.launch {
            // The property is qualified with this@SupportViewModel because the parameter named
            // message shadows it.
            creating = true; this@SupportViewModel.message = null
            app.createTicket(subject, priority, message)
                .onSuccess { this@SupportViewModel.message = it.message ?: "Ticket created."; load(); onDone() }
                .onFailure { this@SupportViewModel.message = apiError(it) }
            creating = false
        }
    }

    fun clearMessage() { message = null }
}
