/*
 * Drives the running app under Robolectric against BackendStub to check the app shell. It covers
 * the security lock overlay, tab switching that keeps each tab's state, the profile screen's
 * actions, and a guest who claims the account and then withdraws. Each test prepares the server
 * through signedIn, call or the backend setters before or during the run. It then waits for
 * visible text instead of assuming when network work finishes.
 */
package com.pelletra.app

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AppShellTest : AccountSteps() {
    /** A blocked security/status covers every screen with LockOverlay; Try again (enabled) checks again. */
    @Test fun securityLockUntilCheckedAgain() {
        signedIn("ivy")
        // The block is set before launch, so the overlay is already up on the first screen.
        backend.setSecurityBlock("vpn_detected")
        launch()
        waitFor("Turn off your VPN")
        waitFor("A VPN or proxy was detected. Turn it off to keep using the app.")
        waitFor("Available balance") // the dashboard, under the overlay
        tab("Profile") // the overlay takes the tap
        // Clearing the block on the server alone does not lift the overlay. After idling, the
        // earlier Profile tap has still not opened Profile.
        backend.clearSecurityBlock()
        compose.waitForIdle()
        assertTrue(nodes("Change password").fetchSemanticsNodes().isEmpty())
        // Only Try again checks again. The overlay then disappears within 15 s and Profile opens
        // normally.
        compose.onNodeWithText("Try again").assertIsEnabled().performClick()
        compose.waitUntil(15_000) { nodes("Turn off your VPN").fetchSemanticsNodes().isEmpty() }
        tab("Profile")
        waitFor("Change password")
    }

    /** The five tabs switch; each keeps its state (here the Rewards list's scroll) and Back returns Home. */
    @Test fun tabsSwitchAndKeepTheirState() {
        signedIn("jack")
        launch()
        waitFor("Available balance")
        tab("Rewards")
        waitFor("Sticker pack")
        // Scrolls the Rewards list to index 5, so its offset can be checked after visiting the
        // other four tabs.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(5)
        tab("Earn")
        waitFor("Complete offers and surveys to earn", substring = true)
        tab("Cashout")
        waitFor("Withdrawal history")
        tab("Profile")
        waitFor("Change password")
        tab("Rewards")
        waitFor("Sticker pack")
        // A scroll value above 0 shows that the list is still scrolled, so the tab kept its state
        // through the switches.
        val scroll = compose.onNode(hasScrollToIndexAction()).fetchSemanticsNode().config[SemanticsProperties.VerticalScrollAxisRange]
        assertTrue(scroll.value() > 0f)
        // Back from a non-Home tab returns to the dashboard instead of leaving the app.
        back()
        waitFor("Available balance")
    }

    /** Details, the links, avatar upload, password change (a mismatch is refused locally), log out, delete. */
    @Test fun profile() {
        signedIn("kate")
        launch()
        waitFor("Available balance")
        tab("Profile")
        waitFor("kate@mail.test")
        // Each link opens a screen identified by a text on it, and Back returns to the profile.
        for ((link, shown) in listOf("Support" to "No tickets yet", "News" to "Welcome to Rewards", "Achievements" to "First coins")) {
            click(link)
            waitFor(shown)
            back()
            waitFor("kate@mail.test")
        }

        // Tapping K starts the image picker, and handResult then returns the temporary file as the
        // picked image.
        click("K")
        val image = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        handResult(Intent().setData(Uri.fromFile(image)))
        waitFor("Avatar updated.")
        // The upload is checked only by the profile's avatar field becoming non-empty.
        assertTrue(call(storedToken(), "GET", "profile")["avatar"].asString.isNotEmpty())

        scrollToEnd()
        type("Current password", "secret1")
        type("New password", "secret2")
        type("Confirm new password", "secret3")
        click("Update password")
        waitFor("Passwords do not match.")
        compose.onNodeWithText("Confirm new password").performTextReplacement("secret2")
        click("Update password")
        waitFor("Password updated.")

        // The confirm button has the same text as the screen's button, so it is found inside the
        // dialog.
        click("Log out")
        inDialog("Log out").performClick()
        waitFor("Sign in to keep earning")
        type("Username", "kate")
        type("Password", "secret2")
        click("Login")
        // Signing in again with secret2 shows that the password change reached the backend.
        waitFor("Welcome back, kate! 👋")

        tab("Profile")
        waitFor("kate@mail.test")
        scrollToEnd()
        compose.onNodeWithText("Delete account", substring = true).performClick()
        click("Delete")
        waitFor("Sign in to keep earning")
        // After deletion the stored token is gone, and the same credentials are refused.
        assertEquals(null, storedToken())
        type("Username", "kate")
        type("Password", "secret2")
        click("Login")
        waitFor("Invalid username or password.")
    }

    /** A guest's withdrawal gets `profile_incomplete`: ClaimAccountSheet, then the same withdrawal goes through. */
    @Test fun guestClaimsAccountThenWithdraws() {
        // No signedIn here: the app signs in as a device guest, and the guest's username is read
        // back from profile.
        launch()
        waitFor("Available balance")
        val guest = call(storedToken(), "GET", "profile")["username"].asString
        // 1500 coins cover the 1000-coin withdrawal below.
        backend.creditOffer(guest, "tapjoy", 1500.0)
        tab("Cashout")
        waitFor("Withdrawal history")
        type("Amount (Coins)", "1000")
        type("Account (email / wallet address)", "me@paypal.test")
        scrollToEnd()
        click("Withdraw")
        inDialog("Withdraw").performClick()
        // The server's profile_incomplete answer opens the claim sheet instead of an error.
        waitFor("Secure your account")
        type("Email", "guest@mail.test")
        type("Password (optional, 6+)", "secret1")
        click("Save & continue")
        // The pending withdrawal goes through after the claim without refilling the form, and the
        // profile is no longer a guest.
        waitFor("Withdrawal of 1,000 Coins requested.")
        assertEquals(false, call(storedToken(), "GET", "profile")["is_guest"].asBoolean)
    }
}
