package com.pelletra.app

import androidx.browser.customtabs.CustomTabsIntent
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The dashboard and an offer's detail sheet; a tall screen so every section is on it. */
@Config(qualifiers = "w360dp-h1280dp")
class DashboardTest : AppTest() {
    /** Balance with its USD value, today and total earned, featured offers, the bell's dot, the quick actions. */
    @Test fun dashboardShowsEarningsOffersAndQuickActions() {
        signedIn("dana")
        backend.creditOffer("dana", "adgem", 1000.0)
        backend.advanceClock(Duration.ofDays(1))
        backend.creditOffer("dana", "tapjoy", 1500.0)
        launch()
        waitFor("2,500 Coins")
        waitFor("≈ \$2.50 USD")
        waitFor("1,500") // today
        assertEquals(2, nodes("2,500").fetchSemanticsNodes().size) // total, and the balance chip
        waitFor("Reach level 10 in Tower Quest") // trending
        waitFor("Try Budget Buddy") // featured grid
        compose.waitUntil { bellShowsUnreadDot() } // the welcome notice
        listOf(
            "Daily Bonus" to "-day streak", "Daily Spin" to "Spins left today", "Invite" to "Your invite link",
            "Complete offers" to "Top Offerwalls", "Watch & Earn" to "Watch a short ad to earn",
            "Top earners" to "Top earners · Monthly",
        ).forEach { (tile, shown) ->
            openFromDashboard(tile, shown)
            back()
        }
    }

    /** Rules: with ads off the Rewards tile takes Watch & Earn's place; no dot once all is read. */
    @Test fun rewardsTileWhenAdsOffAndNoDotWhenAllRead() {
        val token = signedIn("dana")
        val notices = call(token, "GET", "notifications")["items"].asJsonObject["data"].asJsonArray
        notices.forEach { call(token, "PATCH", "notifications/${it.asJsonObject["id"].asInt}/read") }
        backend.setAdsEnabled(false)
        launch()
        openFromDashboard("Redeem coins", "Your balance")
        back()
        waitFor("Available balance")
        assertTrue(nodes("Watch & Earn").fetchSemanticsNodes().isEmpty())
        assertFalse(bellShowsUnreadDot())
    }

    /** An offer's sheet shows its payout and steps; Start offer opens it in a Custom Tab. */
    @Test fun offerDetailOpensInCustomTab() {
        val id = userId(signedIn("dana"))
        launch()
        openFromDashboard("Reach level 10 in Tower Quest", "Start offer")
        waitFor("+1,200 Coins")
        waitFor("Reach level 5")
        waitFor("+400 Coins")
        click("Start offer")
        val tab = startedActivity()
        assertEquals("https://offerwall.example/adgem/click/5001?user=$id", tab.dataString)
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        compose.waitUntil { nodes("Start offer").fetchSemanticsNodes().isEmpty() }
    }

    /** Rule: with no browser at all the Custom Tab and the view intent both fail quietly and the sheet closes. */
    @Test fun noBrowserFailsQuietly() {
        signedIn("dana")
        launch()
        shadowOf(ApplicationProvider.getApplicationContext<App>()).checkActivities(true)
        openFromDashboard("Try Budget Buddy", "Start offer")
        click("Start offer")
        compose.waitUntil { nodes("Start offer").fetchSemanticsNodes().isEmpty() }
        assertNull(shadowOf(ApplicationProvider.getApplicationContext<App>()).peekNextStartedActivity())
        waitFor("Available balance")
    }
}
