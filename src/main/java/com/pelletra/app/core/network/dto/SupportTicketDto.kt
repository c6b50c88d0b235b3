/*
 * A support ticket summary; Gson maps created_at, and a missing status or priority falls back to
 * open or medium.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

data class SupportTicketDto(
    val id: Int = 0,
    val code: String? = null,
    val subject: String = "",
    val status: String = "open",
    val priority: String = "medium",
    @SerializedName("created_at") val createdAt: String? = null,
)
