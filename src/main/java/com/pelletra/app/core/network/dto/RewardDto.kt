/*
 * Describes a reward item parsed from JSON; its keys match the property names, so no
 * SerializedName is needed.
 */
package com.pelletra.app.core.network.dto

data class RewardDto(
    val id: Int = 0,
    val name: String = "",
    val description: String? = null,
    val image: String? = null,
    val category: String? = null,
    val cost: Double = 0.0,
    val stock: Int = -1,
    val active: Boolean = true
)
