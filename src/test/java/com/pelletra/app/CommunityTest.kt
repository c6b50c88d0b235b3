package com.pelletra.app

import android.content.ClipboardManager
import android.content.Intent
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.ServerSocket
import java.net.URI
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class CommunityTest : AppTest() {
    private fun home() {
        launch()
        waitFor("Available balance")
    }

    /** Clicks an entry of a scrolling screen by its action: on the small test screen the bottom bar may cover it. */
    private fun tap(text: String) {
        waitFor(text)
        compose.onNodeWithText(text).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun openFromProfile(entry: String) {
        home()
        compose.onNodeWithContentDescription("Profile").performClick()
        tap(entry)
    }

    private fun get(token: String, path: String): JsonObject = OkHttpClient().newCall(
        Request.Builder().url(backend.baseUrl() + path).header("Authorization", "Bearer $token").build(),
    ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    /** J24: invited count and earnings, tier, the invite link; Copy puts it on the clipboard, Share offers it. */
    @Test fun j24ReferralShowsInvitesAndSharesLink() {
        val dan = signedIn("dan")
        val code = get(dan, "profile")["referral_code"].asString
        signedIn("eve", ref = code)
        backend.creditOffer("eve", "adgem", 100.0)
        runBlocking { tokens.save(dan) }
        home()
        tap("Invite")
        val link = "https://rewards.example/join?ref=$code"
        // 50 for the sign-up, 10% of eve's 100.
        listOf("Invited", "1", "60.00 Coins", "Tier 1 · 10% commission", link, "eve", "100.00 Coins").forEach { waitFor(it) }
        compose.onNodeWithText("Copy").performClick()
        assertEquals(link, context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString())
        compose.onNodeWithText("Share").performClick()
        scenario!!.onActivity {
            val chooser = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(link))
        }
    }

    /** J25: this month's earners, highest first; earnings from before the period don't count. */
    @Test fun j25LeaderboardRanksEarnersOfThePeriod() {
        signedIn("old_timer")
        backend.creditOffer("old_timer", "adgem", 9000.0)
        backend.advanceClock(Duration.ofDays(31))
        signedIn("gus")
        backend.creditOffer("gus", "adgem", 300.0)
        signedIn("hal")
        backend.creditOffer("hal", "adgem", 700.0)
        home()
        tap("Leaderboard")
        listOf("Top earners · Monthly", "hal", "700 Coins", "gus", "300 Coins").forEach { waitFor(it) }
        val y = { name: String -> compose.onNodeWithText(name).fetchSemanticsNode().positionInRoot.y }
        assertTrue(y("hal") < y("gus"))
        assertTrue(nodes("old_timer").fetchSemanticsNodes().isEmpty())
    }

    /** J26: how many are unlocked, and the progress of one still locked. */
    @Test fun j26AchievementsShowUnlockedAndProgress() {
        signedIn("ivy")
        backend.creditOffer("ivy", "adgem", 20.0)
        openFromProfile("Achievements")
        listOf("1 of 6 unlocked", "First coins", "Earn your first 10 coins.", "Big earner", "20 / 5000", "+250 Coins")
            .forEach { waitFor(it) }
    }

    /** Whether the dashboard bell carries its unread dot; the dot has no semantics, so this counts the bell box's children. */
    private fun bellDotShown(): Boolean {
        val box = compose.onNodeWithContentDescription("Notifications").fetchSemanticsNode().layoutInfo.parentInfo!!
        return (box.javaClass.getMethod("getChildren\$ui_release").invoke(box) as List<*>).size > 1
    }

    /** J27: the list from the bell; opening one shows it and marks it read, which lowers the unread count, also on the bell. */
    @Test fun j27NotificationOpenedIsMarkedRead() {
        val token = signedIn("fay")
        backend.notify("fay", "Payout sent", "Your <b>PayPal</b> payout is on its way.")
        home()
        compose.waitUntil(15_000) { bellDotShown() }
        compose.onNodeWithContentDescription("Notifications").performClick()
        waitFor("Welcome to Rewards")
        compose.onNodeWithText("Payout sent").performClick()
        compose.waitUntil(15_000) { nodes("Your PayPal payout is on its way.").fetchSemanticsNodes().size == 2 } // row and dialog
        compose.onNodeWithText("Close").performClick()
        compose.waitUntil(15_000) { get(token, "notifications")["unread"].asInt == 1 }
        compose.onNodeWithText("Welcome to Rewards").performClick()
        compose.onNodeWithText("Close").performClick()
        compose.waitUntil(15_000) { get(token, "notifications")["unread"].asInt == 0 }

        compose.onNodeWithContentDescription("Back").performClick()
        waitFor("Available balance")
        compose.onNode(hasScrollAction()).performTouchInput { swipeDown(startY = top + 10f, endY = bottom) }
        compose.waitUntil(15_000) { !bellDotShown() }
    }

    private fun View.textViews(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).textViews() }
        else -> emptyList()
    }

    /** J28: the news list, newest first; an item opens in a dialog that renders its HTML, and Close shuts it. */
    @Test fun j28NewsOpensRenderedArticle() {
        openFromProfile("News")
        listOf("New payout method: Bitcoin", "2025-02-03", "Welcome to Rewards", "2025-01-10").forEach { waitFor(it) }
        assertTrue(
            compose.onNodeWithText("New payout method: Bitcoin").fetchSemanticsNode().positionInRoot.y <
                compose.onNodeWithText("Welcome to Rewards").fetchSemanticsNode().positionInRoot.y,
        )
        compose.onNodeWithText("New payout method: Bitcoin").performClick()
        waitFor("Close")
        val body = ShadowDialog.getLatestDialog().window!!.decorView.textViews().single().text
        assertTrue(body.startsWith("You can now cash out to a Bitcoin wallet."))
        assertTrue(body.contains("Minimum 5,000 coins") && !body.contains("<"))
        assertEquals("https://rewards.example/help/bitcoin", (body as Spanned).getSpans(0, body.length, URLSpan::class.java).single().url)
        compose.onNodeWithText("Close").performClick()
        compose.waitUntil(5_000) { nodes("Close").fetchSemanticsNodes().isEmpty() }
    }

    /**
     * J24, J28: when the server can't be reached, News and Referral show the error with a Retry
     * button that asks the server again.
     */
    @Test fun j24j28RetryAsksAgainAfterNetworkError() {
        home()
        compose.onNodeWithContentDescription("Profile").performClick()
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
            compose.onNodeWithText("Retry").performClick()
            compose.waitUntil(15_000) { requests.get() > before }
            waitFor("Network error. Please check your connection.")
        }
        try {
            tap("News")
            retryAsksAgain()
            compose.onNodeWithContentDescription("Back").performClick()
            compose.onNodeWithContentDescription("Home").performClick()
            tap("Invite")
            retryAsksAgain()
        } finally {
            dead.close()
        }
    }

    /** J29: a new ticket (subject, priority, message) joins the list; its detail shows the message and the reply. */
    @Test fun j29SupportTicketWithReply() {
        signedIn("joe")
        openFromProfile("Support")
        waitFor("No tickets yet")
        compose.onNodeWithText("New ticket", useUnmergedTree = true).performClick()
        compose.onNodeWithText("Describe your issue").performTextInput("It was due on Monday.")
        compose.onNodeWithText("Submit").assertIsNotEnabled() // no subject yet
        compose.onNodeWithText("Subject").performTextInput("My payout is late")
        compose.onNodeWithContentDescription("Choose priority").performClick()
        compose.onNodeWithText("High").performClick()
        compose.onNodeWithText("Submit").performClick()
        listOf("Ticket created. We'll get back to you soon.", "My payout is late", "Open", "High").forEach { waitFor(it) }

        backend.replyToTicket(1, "We sent it again today.")
        compose.onNodeWithText("My payout is late").performClick()
        listOf("You", "It was due on Monday.", "Support", "We sent it again today.").forEach { waitFor(it) }
    }
}
