/*
 * One news item for Gson; image_url and created_at map to camelCase, createdAt staying a raw
 * string.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

data class NewsDto(
    val id: Int = 0,
    val title: String = "",
    val slug: String? = null,
    val content: String? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
)
