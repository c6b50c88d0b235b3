package com.pelletra.app.core.network.dto

/** Response shape: `{ unread, items: { data, … } }`. */
data class NotificationsResponse(
    val unread: Int = 0,
    val items: NotificationsPage = NotificationsPage(),
)
