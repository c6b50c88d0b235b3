/*
 * Describes one referred user parsed from JSON; only createdAt is nullable, while the other fields
 * default to zero or empty.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

data class ReferredUserDto(
    val id: Int = 0,
    val username: String = "",
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("offerwall_earnings")
    val offerwallEarnings: Double = 0.0
)
