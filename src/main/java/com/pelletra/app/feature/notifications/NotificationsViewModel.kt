/*
 * Keeps the notifications screen state in Compose-observable properties that only this class can
 * set. Loading starts when the class is constructed and runs again on each load() call. markRead
 * changes the local list and unread count first, then sends the read request in the background.
 */
package com.pelletra.app.feature.notifications

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.dto.NotificationDto
import com.pelletra.app.data.AppRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class NotificationsViewModel @Inject constructor(private val app: AppRepository) : ViewModel() {
    var loading by mutableStateOf(false); private set
    var error by mutableStateOf<String?>(null); private set
    var items by mutableStateOf<List<NotificationDto>>(emptyList()); private set
    var unread by mutableStateOf(0); private set

    init { load() }

    fun load() {
        viewModelScope.launch {
            loading = true; error = null
            // The unread count comes from the response itself, not from counting the loaded items.
            app.notifications().onSuccess { items = it.items.data; unread = it.unread }
                .onFailure { error = it.apiError() }
            loading = false
        }
    }

    fun markRead(n: NotificationDto) {
        // Returning early for items that are already read keeps one notification from lowering the
        // unread count twice.
        if (n.isRead) return
        items = items.map { if (it.id == n.id) it.copy(isRead = true) else it }
        // The count is clamped at zero, so an unread count of 0 stays 0 instead of becoming -1.
        unread = (unread - 1).coerceAtLeast(0)
        viewModelScope.launch { app.markNotificationRead(n.id) }
    }
}
