package com.pelletra.app

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import okhttp3.FormBody
import org.junit.Assert.assertEquals
import org.junit.Test

class RewardsTest : AppTest() {
    private fun openRewards() {
        launch()
        waitFor("Available balance")
        tab("Rewards")
        waitFor("Your balance")
    }

    /** Scrolls the catalogue to [reward] and opens its redeem dialog (by action: the bottom bar may cover the row). */
    private fun pick(reward: String) {
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(reward))
        clickByAction(reward)
    }

    /** Opens the redeem dialog of [reward] and sends it with [delivery]. */
    private fun redeem(reward: String, delivery: String) {
        pick(reward)
        type("Delivery info (email, wallet, phone)", delivery)
        click("Redeem")
    }

    /** The catalogue with the balance; a redemption with delivery info lowers both, and the result links to the history. */
    @Test fun rewardsRedeemWithDeliveryInfo() {
        signedIn("ben")
        backend.creditOffer("ben", "adgem", 6000.0)
        openRewards()
        listOf("6,000 Coins", "Amazon gift card $5", "Digital code sent by email.", "25 left").forEach { waitFor(it) }
        redeem("Amazon gift card $5", "ben@mail.test")
        waitFor("Redeemed! Check your redemptions for delivery.")
        waitFor("1,000 Coins")
        waitFor("24 left")
        inDialog("My redemptions").performClick()
        waitFor("Redemption history")
        waitFor("Pending")
        waitFor("Delivery: ben@mail.test")
    }

    /**
     * Redeem stays off until delivery info is typed; a reward the balance can't cover is refused;
     * with verification down the answer offers Retry, which goes through once it is back.
     */
    @Test fun rewardsRefusalsAndRetry() {
        signedIn("ben")
        backend.creditOffer("ben", "adgem", 6000.0)
        openRewards()
        pick("Steam wallet $10")
        compose.onNodeWithText("Redeem").assertIsNotEnabled()
        type("Delivery info (email, wallet, phone)", "ben-steam")
        click("Redeem")
        waitFor("Insufficient balance.")
        click("OK")

        backend.setPayoutError("verification_unavailable")
        redeem("Amazon gift card $5", "ben@mail.test")
        waitFor("Verification is temporarily unavailable. Please try again shortly.")
        backend.setPayoutError(null)
        click("Retry")
        waitFor("Redeemed! Check your redemptions for delivery.")
    }

    /**
     * Each redemption's status, delivery info and note; the note copies; a delivered one opens
     * its claim link; pulling the list shows a status the server changed since.
     */
    @Test fun redemptionHistoryShowsStatusesAndReloads() {
        val token = signedIn("cyd")
        backend.creditOffer("cyd", "adgem", 20000.0)
        serverRedeem(token, 2, "cyd-steam") // id 1, listed last
        serverRedeem(token, 3, "+1 555 0100") // id 2
        serverRedeem(token, 1, "cyd@mail.test") // id 3, listed first
        backend.setRedemptionStatus(3, "delivered", "Code AMZ-1234", "https://claim.example/amz")
        backend.setRedemptionStatus(2, "rejected", "That number can't take top-ups.", null)
        openRewards()
        click("My redemptions")
        listOf("Delivered", "Delivery: cyd@mail.test", "Code AMZ-1234").forEach { waitFor(it) }
        compose.onAllNodesWithContentDescription("Copy")[0].performClick()
        waitFor("Copied")
        assertEquals("Code AMZ-1234", clipboardText())
        click("Claim reward")
        val opened = startedActivity()
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://claim.example/amz", opened.dataString)

        val list = compose.onNode(hasScrollToIndexAction())
        listOf("Rejected", "That number can't take top-ups.", "Delivery: cyd-steam", "Pending").forEach { list.performScrollToNode(hasText(it)) }
        backend.setRedemptionStatus(1, "approved", null, null)
        list.performTouchInput { swipeUp(startY = bottom - 10f, endY = top) }
        waitFor("Approved")
    }

    private fun serverRedeem(token: String, rewardId: Int, delivery: String) =
        call(token, "POST", "rewards/$rewardId/redeem", FormBody.Builder().add("delivery_info", delivery).build())
}
