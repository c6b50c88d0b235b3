package com.pelletra.app

/** Steps shared by the earning job tests (dashboard, earn, spin, daily bonus, watch & earn). */

fun AppTest.userId(token: String): Int = call(token, "GET", "auth/user")["user"].asJsonObject["id"].asInt

fun AppTest.balance(token: String): Double = call(token, "GET", "dashboard")["balance"].asDouble

/** Waits for the dashboard, taps [tile] and waits for [shown] on the screen it opens. */
fun AppTest.openFromDashboard(tile: String, shown: String) {
    waitFor("Available balance")
    click(tile)
    waitFor(shown, substring = true)
}
