package com.pelletra.app.core.network.dto

/** Paged envelope of notifications; only the `data` list is read. */
data class NotificationsPage(
    val data: List<NotificationDto> = emptyList(),
)
