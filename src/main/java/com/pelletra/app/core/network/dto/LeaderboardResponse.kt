/*
 * Leaderboard payload: a period string plus its list of LeaderDto entries.
 */
package com.pelletra.app.core.network.dto

data class LeaderboardResponse(
    val period: String = "",
    val leaders: List<LeaderDto> = emptyList(),
)
