/*
 * Gson model of one notification; is_read and created_at map via SerializedName, and isRead
 * defaults to false.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

data class NotificationDto(
    val id: Int = 0,
    val subject: String = "",
    val body: String? = null,
    val link: String? = null,
    @SerializedName("is_read") val isRead: Boolean = false,
    @SerializedName("created_at") val createdAt: String? = null,
)
