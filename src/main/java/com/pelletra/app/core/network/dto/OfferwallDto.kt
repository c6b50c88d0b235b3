/*
 * Gson model of one offerwall entry: how it is displayed, its SDK settings, and whether it can be
 * opened.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

/**
 * JSON keys are snake_case and mapped through SerializedName; when a key is missing, displayType
 * stays "iframe" and available stays true, while the iframe URL, SDK fields and unavailable reason
 * stay null.
 */
data class OfferwallDto(
    val slug: String = "",
    val name: String = "",
    @SerializedName("icon_url")
    val iconUrl: String? = null,
    @SerializedName("display_type")
    val displayType: String = "iframe",
    @SerializedName("iframe_url")
    val iframeUrl: String? = null,
    @SerializedName("sdk_app_key")
    val sdkAppKey: String? = null,
    @SerializedName("sdk_placement")
    val sdkPlacement: String? = null,
    @SerializedName("sdk_security_token")
    val sdkSecurityToken: String? = null,
    @SerializedName("open_external")
    val openExternal: Boolean = false,
    val available: Boolean = true,
    @SerializedName("unavailable_reason")
    val unavailableReason: String? = null
)
