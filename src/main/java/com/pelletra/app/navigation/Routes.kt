/*
 * Holds navigation route patterns and the builders that fill their placeholders; builders pass
 * text values through Uri.encode so characters such as & or / cannot break the query.
 */
package com.pelletra.app.navigation

import android.net.Uri

object Routes {
    const val SPLASH = "splash"
    const val ONBOARDING = "onboarding"
    const val LOGIN = "login"
    const val REGISTER = "register"
    const val DASHBOARD = "dashboard"
    const val REWARDS = "rewards"
    const val EARN = "earn"
    const val REFERRAL = "referral"
    const val PROFILE = "profile"
    const val REDEMPTIONS = "redemptions"
    const val NEWS = "news"
    const val CASHOUT = "cashout"
    const val DAILY_BONUS = "daily_bonus"
    const val AD_REWARD = "ad_reward"
    const val SPIN = "spin"
    const val ACHIEVEMENTS = "achievements"
    const val SUPPORT = "support"
    const val NOTIFICATIONS = "notifications"
    const val LEADERBOARD = "leaderboard"
    const val SUPPORT_DETAIL = "support_detail/{id}"
    const val UPDATE = "update"
    // args: network, title (URL-encoded).
    const val OFFERS = "offers?network={network}&title={title}"
    // args: url + title (both URL-encoded).
    const val WEB = "web?url={url}&title={title}"

    fun offers(network: String, title: String) =
        "offers?network=${Uri.encode(network)}&title=${Uri.encode(title)}"

    fun web(url: String, title: String) =
        "web?url=${Uri.encode(url)}&title=${Uri.encode(title)}"

    /**
     * Fills the {id} placeholder of SUPPORT_DETAIL; no encoding is needed since an Int renders
     * only as digits and a minus sign.
     */
    fun supportDetail(id: Int) = "support_detail/$id"

    /**
     * The five top-level destinations, kept as a set for quick membership checks.
     */
    val tabs = setOf(DASHBOARD, REWARDS, EARN, CASHOUT, PROFILE)
}
