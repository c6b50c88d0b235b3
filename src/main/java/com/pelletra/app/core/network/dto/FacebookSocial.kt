/*
 * Holds the Facebook social settings: an enabled flag, an app id and client token, and an optional
 * icon URL and label.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

data class FacebookSocial(
  val enabled: Boolean = false,
  @SerializedName("app_id") val appId: String = "",
  @SerializedName("client_token") val clientToken: String = "",
  @SerializedName("icon_url") val iconUrl: String? = null,
  val label: String? = null,
)
