/*
 * Holds one achievement parsed from JSON, with progress toward a numeric threshold, its reward and
 * an unlocked flag.
 */
package com.pelletra.app.core.network.dto

data class AchievementDto(
    val slug: String = "",
    val name: String = "",
    val description: String? = null,
    val icon: String? = null,
    val type: String? = null,
    val threshold: Double = 0.0,
    val reward: Double = 0.0,
    val progress: Double = 0.0,
    val unlocked: Boolean = false,
)
