package com.pelletra.app

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Spin, daily bonus, watch & earn: the earnings a user collects each day. */
@Config(qualifiers = "w360dp-h1280dp")
class DailyEarningTest : AppTest() {
    /** A spin lands on the prize the server picked, the win dialog names it, the spins left and history follow. */
    @Test fun spinWinsTheServersPrize() {
        val token = signedIn("sam")
        launch()
        openFromDashboard("Daily Spin", "Spins left today: 3 / 3")
        click("Spin now")
        waitFor("You won!")
        val won = call(token, "GET", "spin/state")["history"].asJsonArray[0].asJsonObject
        val amount = "%.2f".format(won["reward_amount"].asDouble)
        waitFor("You won $amount Coins · ${won["prize_label"].asString}")
        click("Awesome")
        waitFor("Spins left today: 2 / 3")
        waitFor("Recent spins")
        waitFor(amount)
        assertEquals(won["reward_amount"].asDouble, balance(token), 0.0)
    }

    /** Rule: with the day's spins gone the server refuses the spin and says why; then the button is off. */
    @Test fun noSpinsLeft() {
        val token = signedIn("sam")
        repeat(2) { call(token, "POST", "spin") }
        launch()
        openFromDashboard("Daily Spin", "Spins left today: 1 / 3")
        call(token, "POST", "spin") // the last one, spent elsewhere meanwhile
        click("Spin now")
        waitFor("No spins left today. Come back tomorrow.")
        assertTrue(nodes("You won!").fetchSemanticsNodes().isEmpty())
        back()
        openFromDashboard("Daily Spin", "Spins left today: 0 / 3")
        compose.onNodeWithText("No spins left").assertIsNotEnabled()
    }

    /** Status, streak and schedule; one claim credits today's reward and moves the streak on. */
    @Test fun dailyBonusClaimedOnce() {
        val token = signedIn("dee")
        launch()
        openFromDashboard("Daily Bonus", "0-day streak")
        listOf("Today's reward · day 1", "+10 Coins", "Day 7", "100").forEach { waitFor(it) }
        click("Claim bonus")
        waitFor("You received 10 Coins!")
        listOf("1-day streak", "Next reward · day 2", "+15 Coins", "✓").forEach { waitFor(it) }
        waitFor("Available in", substring = true)
        compose.onNodeWithText("Come back tomorrow").assertIsNotEnabled()
        assertEquals(10.0, balance(token), 0.0)
    }

    /** Rule: a claim after the day's bonus was already taken gets the server's answer and credits nothing. */
    @Test fun alreadyClaimed() {
        val token = signedIn("dee")
        launch()
        openFromDashboard("Daily Bonus", "Claim bonus")
        call(token, "POST", "daily-bonus/claim") // claimed elsewhere meanwhile
        click("Claim bonus")
        waitFor("You already claimed today's bonus. Come back tomorrow.")
        waitFor("1-day streak")
        assertEquals(10.0, balance(token), 0.0)
    }

    /** The ads status; the AdMob stand-in loads and shows an ad, and its reward is claimed on the server. */
    @Test fun watchAdCreditsTheBalance() {
        val token = signedIn("ada")
        launch()
        openFromDashboard("Watch & Earn", "+5 Coins per ad")
        waitFor("Ads left today: 10 / 10")
        waitFor("Watch ad")
        click("Watch ad")
        waitFor("You earned 5 Coins!")
        waitFor("Ads left today: 9 / 10")
        assertEquals(5.0, balance(token), 0.0)
    }

    /** Rules: ads turned off on the server, then the day's ads used up. */
    @Test fun adsDisabledThenNoneLeft() {
        val token = signedIn("ada")
        launch()
        waitFor("Watch & Earn")
        backend.setAdsEnabled(false)
        openFromDashboard("Watch & Earn", "Ad rewards are currently disabled.")
        compose.onNodeWithText("Ad rewards are disabled").assertIsNotEnabled()
        back()
        backend.setAdsEnabled(true)
        repeat(10) { call(token, "POST", "ads/reward") }
        openFromDashboard("Watch & Earn", "Ads left today: 0 / 10")
        compose.onNodeWithText("No ads left today").assertIsNotEnabled()
    }
}
