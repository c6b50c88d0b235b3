/*
 * One support reply; Gson maps the snake_case keys is_admin and created_at onto these fields.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

data class SupportReplyDto(
    val id: Int = 0,
    val message: String = "",
    @SerializedName("is_admin") val isAdmin: Boolean = false,
    @SerializedName("created_at") val createdAt: String? = null,
)
