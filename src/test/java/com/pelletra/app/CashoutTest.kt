package com.pelletra.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import java.text.DateFormat
import java.util.Date
import org.junit.Assert.assertTrue
import org.junit.Test

class CashoutTest : AppTest() {
    private fun openCashout() {
        launch()
        waitFor("Available balance")
        tab("Cashout")
        waitFor("Minimum cashout: 1,000 Coins")
    }

    /** Types the request into the form and confirms it in the dialog. */
    private fun withdraw(amount: String, account: String = "ana@pay.test") {
        compose.onNodeWithText("Amount (Coins)").performScrollTo().performTextReplacement(amount)
        compose.onNodeWithText("Account (email / wallet address)").performScrollTo().performTextReplacement(account)
        clickByAction("Withdraw")
        inDialog("Withdraw").performClick()
    }

    /** Balance, methods and minimum; a withdrawal to an account lowers the balance and joins the history. */
    @Test fun cashoutWithdrawsToAccount() {
        signedIn("ana")
        backend.creditOffer("ana", "adgem", 1500.0)
        openCashout()
        listOf("1,500 Coins", "PayPal", "Bitcoin", "Gift card", "Min 5,000 Coins · Fee 1%", "No withdrawals yet.")
            .forEach { waitFor(it) }
        withdraw("1200")
        waitFor("Withdrawal of 1,200 Coins requested.")
        waitFor("PayPal · ana@pay.test")
        waitFor("Pending")
        waitFor("300 Coins")
    }

    /**
     * The server's refusals: an amount under the minimum; verification down, whose Retry goes
     * through once it is back; the cooldown with its time; an account under review; a blocked account.
     */
    @Test fun cashoutShowsServerRefusals() {
        signedIn("ana")
        backend.creditOffer("ana", "adgem", 5000.0)
        openCashout()
        withdraw("500")
        waitFor("The minimum for PayPal is 1,000 Coins.")

        backend.setPayoutError("verification_unavailable")
        withdraw("1000")
        waitFor("Verification is temporarily unavailable. Please try again shortly.")
        backend.setPayoutError(null)
        clickByAction("Retry")
        waitFor("Withdrawal of 1,000 Coins requested.")

        withdraw("1000")
        waitFor("You can request one payout per 24 hours.")
        val tomorrow = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(System.currentTimeMillis() + 86_400_000))
        waitFor("Next cashout available: $tomorrow", substring = true)

        backend.setPayoutError("account_under_review")
        withdraw("1000")
        waitFor("Your account is under review. Payouts are paused until it is done.")
        assertTrue(nodes("Retry").fetchSemanticsNodes().isEmpty())

        backend.setPayoutError(null)
        backend.setSecurityBlock("account_suspended")
        withdraw("1000")
        waitFor("Access blocked")
        waitFor("Access from this device has been restricted.")
    }

    /** A guest's withdrawal is answered "profile incomplete", which opens the sheet to secure the account. */
    @Test fun cashoutAsksGuestToSecureAccount() {
        openCashout()
        withdraw("1000", "guest@pay.test")
        waitFor("Secure your account")
    }
}
