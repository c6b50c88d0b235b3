package com.pelletra.app

import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import java.net.ServerSocket
import java.net.URI
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class CommunityTest : AppTest() {
    private fun home() {
        launch()
        waitFor("Available balance")
    }

    private fun openFromProfile(entry: String) {
        home()
        tab("Profile")
        clickByAction(entry)
    }

    /** Invited count and earnings, tier, the invite link; Copy puts it on the clipboard, Share offers it. */
    @Test fun referralShowsInvitesAndSharesLink() {
        val dan = signedIn("dan")
        val code = call(dan, "GET", "profile")["referral_code"].asString
        signedIn("eve", ref = code)
        backend.creditOffer("eve", "adgem", 100.0)
        runBlocking { tokens.save(dan) }
        home()
        clickByAction("Invite")
        val link = "https://rewards.example/join?ref=$code"
        // 50 for the sign-up, 10% of eve's 100.
        listOf("Invited", "1", "60.00 Coins", "Tier 1 · 10% commission", link, "eve", "100.00 Coins").forEach { waitFor(it) }
        click("Copy")
        assertEquals(link, clipboardText())
        click("Share")
        val chooser = startedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(link))
    }

    /** This month's earners, highest first; earnings from before the period don't count. */
    @Test fun leaderboardRanksEarnersOfThePeriod() {
        signedIn("old_timer")
        backend.creditOffer("old_timer", "adgem", 9000.0)
        backend.advanceClock(Duration.ofDays(31))
        signedIn("gus")
        backend.creditOffer("gus", "adgem", 300.0)
        signedIn("hal")
        backend.creditOffer("hal", "adgem", 700.0)
        home()
        clickByAction("Leaderboard")
        listOf("Top earners · Monthly", "hal", "700 Coins", "gus", "300 Coins").forEach { waitFor(it) }
        assertTrue(topOf("hal") < topOf("gus"))
        assertTrue(nodes("old_timer").fetchSemanticsNodes().isEmpty())
    }

    /** How many are unlocked, and the progress of one still locked. */
    @Test fun achievementsShowUnlockedAndProgress() {
        signedIn("ivy")
        backend.creditOffer("ivy", "adgem", 20.0)
        openFromProfile("Achievements")
        listOf("1 of 6 unlocked", "First coins", "Earn your first 10 coins.", "Big earner", "20 / 5000", "+250 Coins")
            .forEach { waitFor(it) }
    }

    /** The list from the bell; opening one shows it and marks it read, which lowers the unread count, also on the bell. */
    @Test fun notificationOpenedIsMarkedRead() {
        val token = signedIn("fay")
        backend.notify("fay", "Payout sent", "Your <b>PayPal</b> payout is on its way.")
        home()
        compose.waitUntil(15_000) { bellShowsUnreadDot() }
        compose.onNodeWithContentDescription("Notifications").performClick()
        waitFor("Welcome to Rewards")
        click("Payout sent")
        compose.waitUntil(15_000) { nodes("Your PayPal payout is on its way.").fetchSemanticsNodes().size == 2 } // row and dialog
        click("Close")
        compose.waitUntil(15_000) { call(token, "GET", "notifications")["unread"].asInt == 1 }
        click("Welcome to Rewards")
        click("Close")
        compose.waitUntil(15_000) { call(token, "GET", "notifications")["unread"].asInt == 0 }

        compose.onNodeWithContentDescription("Back").performClick()
        waitFor("Available balance")
        compose.onNode(hasScrollAction()).performTouchInput { swipeDown(startY = top + 10f, endY = bottom) }
        compose.waitUntil(15_000) { !bellShowsUnreadDot() }
    }

    /** The news list, newest first; an item opens in a dialog that renders its HTML, and Close shuts it. */
    @Test fun newsOpensRenderedArticle() {
        openFromProfile("News")
        listOf("New payout method: Bitcoin", "2025-02-03", "Welcome to Rewards", "2025-01-10").forEach { waitFor(it) }
        assertTrue(topOf("New payout method: Bitcoin") < topOf("Welcome to Rewards"))
        click("New payout method: Bitcoin")
        waitFor("Close")
        val body = ShadowDialog.getLatestDialog().window!!.decorView.viewsOf(TextView::class.java).single().text
        assertTrue(body.startsWith("You can now cash out to a Bitcoin wallet."))
        assertTrue(body.contains("Minimum 5,000 coins") && !body.contains("<"))
        assertEquals("https://rewards.example/help/bitcoin", (body as Spanned).getSpans(0, body.length, URLSpan::class.java).single().url)
        click("Close")
        compose.waitUntil(5_000) { nodes("Close").fetchSemanticsNodes().isEmpty() }
    }

    /**
     * When the server can't be reached, News and Referral show the error with a Retry
     * button that asks the server again.
     */
    @Test fun retryAsksAgainAfterNetworkError() {
        home()
        tab("Profile")
        waitFor("News")
        // The server goes away; in its place a socket that hangs up on every request, counting them.
        val port = URI(backend.baseUrl()).port
        backend.stop()
        val requests = AtomicInteger()
        val dead = ServerSocket(port)
        thread(isDaemon = true) { while (runCatching { dead.accept().close() }.isSuccess) requests.incrementAndGet() }
        val retryAsksAgain = {
            waitFor("Network error. Please check your connection.")
            val before = requests.get()
            click("Retry")
            compose.waitUntil(15_000) { requests.get() > before }
            waitFor("Network error. Please check your connection.")
        }
        try {
            clickByAction("News")
            retryAsksAgain()
            compose.onNodeWithContentDescription("Back").performClick()
            tab("Home")
            clickByAction("Invite")
            retryAsksAgain()
        } finally {
            dead.close()
        }
    }

    /** A new ticket (subject, priority, message) joins the list; its detail shows the message and the reply. */
    @Test fun supportTicketWithReply() {
        signedIn("joe")
        openFromProfile("Support")
        waitFor("No tickets yet")
        compose.onNodeWithText("New ticket", useUnmergedTree = true).performClick()
        type("Describe your issue", "It was due on Monday.")
        compose.onNodeWithText("Submit").assertIsNotEnabled() // no subject yet
        type("Subject", "My payout is late")
        compose.onNodeWithContentDescription("Choose priority").performClick()
        click("High")
        click("Submit")
        listOf("Ticket created. We'll get back to you soon.", "My payout is late", "Open", "High").forEach { waitFor(it) }

        backend.replyToTicket(1, "We sent it again today.")
        click("My payout is late")
        listOf("You", "It was due on Monday.", "Support", "We sent it again today.").forEach { waitFor(it) }
    }
}
