/*
 * Carries a nonce and its ttl; a missing nonce stays null and a missing ttl stays 0.
 */
package com.pelletra.app.core.network.dto

data class DeviceNonceResponse(
  val nonce: String? = null,
  val ttl: Int = 0,
)
