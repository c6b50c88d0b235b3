/*
 * Gson model of one leaderboard entry; snake_case display_name maps via SerializedName, other
 * fields by name.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

data class LeaderDto(
    val id: Int = 0,
    val username: String = "",
    val avatar: String? = null,
    val earnings: Double = 0.0,
    @SerializedName("display_name") val displayName: String? = null,
)
