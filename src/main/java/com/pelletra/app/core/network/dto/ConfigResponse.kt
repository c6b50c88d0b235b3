/*
 * Top-level configuration payload whose sections fall back to empty default instances when absent.
 */
package com.pelletra.app.core.network.dto

data class ConfigResponse(
    val app: AppInfo = AppInfo(),
    val features: Map<String, Boolean> = emptyMap(),
    val cashout: CashoutConfig = CashoutConfig(),
    val social: SocialConfig = SocialConfig()
)
