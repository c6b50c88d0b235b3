package com.pelletra.app

import androidx.datastore.preferences.core.edit
import com.pelletra.app.core.data.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AccountSteps() {
    /** A first start with no account signs in silently on the device and lands on the dashboard. */
    @Test fun startSignsInAsGuestAndShowsDashboard() {
        launch()
        waitFor("Available balance")
        waitFor("Welcome back, guest_", substring = true)
    }

    /** A refused device sign-in leads to login, with the server's notice for a 429 or `device_blocked` only. */
    @Test fun refusedDeviceSignInShowsNoticeOnLogin() {
        refuseDeviceSignIn()
        launch()
        waitFor("Too many sign-ins from this device. Please try again later.")
        restart(403, "device_blocked")
        waitFor("This device can't be used to sign in.")
        restart(403, "device_unknown")
        waitFor("Sign in to keep earning")
        assertTrue(nodes("This device can't be used to sign in.").fetchSemanticsNodes().isEmpty())
    }

    /** The pages, then Get Started to login (no sign-in) or Skip to the dashboard (the device's guest). */
    @Test fun onboardingPagesThenLoginOrDashboard() {
        firstStart()
        refuseDeviceSignIn()
        launch()
        waitFor("Earn real rewards")
        click("Next")
        waitFor("Cash out your way")
        click("Next")
        waitFor("Safe & transparent")
        assertTrue(nodes("Skip").fetchSemanticsNodes().isEmpty())
        click("Get Started")
        waitFor("Sign in to keep earning")
        assertTrue(runBlocking { tokens.onboardedFlow.first() })

        firstStart()
        restart(0, null)
        waitFor("Earn real rewards")
        click("Skip")
        waitFor("Available balance")
    }

    /** `force_update` with a `min_version` above 1.0.6 shows the update screen; its button opens `update_url`. */
    @Test fun forcedUpdateOpensUpdateUrl() {
        backend.setForceUpdate("1.0.7")
        launch()
        waitFor("Update required")
        compose.waitForIdle()
        click("Update now")
        assertEquals("https://rewards.example/download", startedActivity().dataString)
    }

    private fun firstStart() = runBlocking { context.dataStore.edit { it.clear() } }

    private fun restart(status: Int, code: String?) {
        scenario!!.close()
        backend.setDeviceLoginRefused(status, code)
        launch()
    }
}
