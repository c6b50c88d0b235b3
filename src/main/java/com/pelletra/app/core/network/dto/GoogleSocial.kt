/*
 * Holds the Google social settings: an enabled flag, a server client id, and an optional icon URL
 * and label; a missing id defaults to an empty string.
 */
package com.pelletra.app.core.network.dto

import com.google.gson.annotations.SerializedName

data class GoogleSocial(
  val enabled: Boolean = false,
  @SerializedName("server_client_id") val serverClientId: String = "",
  @SerializedName("icon_url") val iconUrl: String? = null,
  val label: String? = null,
)
