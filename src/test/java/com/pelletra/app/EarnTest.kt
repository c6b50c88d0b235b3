package com.pelletra.app

import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.google.gson.JsonParser
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Earn, one network's offers, the in-app web view. The server lists more kinds of walls here
 * than its seed: an unavailable one first, one without an address (its offers open in the app), one for the
 * web view, one for the browser, a bundled SDK wall and one whose SDK is not bundled.
 */
@Config(qualifiers = "w360dp-h1280dp")
class EarnTest : AppTest() {
    companion object {
        private const val MAINTENANCE = "Lootably is under maintenance. Please try again later."
        private val WALLS = """[
            {"slug":"lootably","name":"Lootably","display_type":"iframe","open_external":true,"available":false,
             "iframe_url":"https://offerwall.example/lootably/wall?user={user_id}","unavailable_reason":"$MAINTENANCE"},
            {"slug":"adgem","name":"AdGem","display_type":"iframe","available":true},
            {"slug":"revu","name":"RevU","display_type":"iframe","available":true,
             "iframe_url":"https://offerwall.example/revu/wall?user={user_id}"},
            {"slug":"ayet","name":"Ayet Studios","display_type":"iframe","open_external":true,"available":true,
             "iframe_url":"https://offerwall.example/ayet/wall?user={user_id}"},
            {"slug":"tapjoy","name":"Tapjoy","display_type":"sdk","sdk_app_key":"stub-tapjoy-sdk-key",
             "sdk_placement":"offerwall","available":true},
            {"slug":"ironsrc","name":"IronSource Offers","display_type":"sdk","sdk_app_key":"key","available":true}
        ]"""

        @JvmStatic @BeforeClass fun seedWalls() {
            val seed = JsonParser.parseString(File("stubs/backend/seed.json").readText()).asJsonObject
            seed.add("offerwalls", JsonParser.parseString(WALLS))
            val file = File.createTempFile("earn-seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }
            System.setProperty("backend.seed", file.path)
        }

        @JvmStatic @AfterClass fun dropSeed() {
            System.clearProperty("backend.seed")
        }
    }

    private fun openEarn(): Int {
        val id = userId(signedIn("erin"))
        launch()
        openFromDashboard("Complete offers", "Top Offerwalls")
        compose.waitUntil { nodes("Available balance").fetchSemanticsNodes().isEmpty() }
        return id
    }

    /** The walls and the featured offers are listed; an SDK wall opens through SdkLauncher and its stand-in. */
    @Test fun earnListsWallsAndOpensAnSdkWall() {
        val id = openEarn()
        listOf("AdGem", "RevU", "Ayet Studios", "Tapjoy", "Lootably", "Featured offers").forEach { waitFor(it) }
        waitFor("Reach level 10 in Tower Quest")
        waitFor("Try Budget Buddy")
        click("Tapjoy")
        assertEquals("https://offerwall.example/tapjoy?placement=offerwall&uid=$id", startedActivity().dataString)
        click("Try Budget Buddy")
        waitFor("Start offer")
    }

    /** Rules: an SDK wall that is not bundled is left out, unavailable walls come last and only say why, an external wall opens in the browser. */
    @Test fun wallOrderAndOpeningRules() {
        val id = openEarn()
        assertTrue(nodes("IronSource Offers").fetchSemanticsNodes().isEmpty())
        val tops = listOf("AdGem", "RevU", "Ayet Studios", "Tapjoy", "Lootably").map(::topOf)
        assertEquals(tops.sorted(), tops)
        click("Lootably")
        compose.waitUntil { nodes(MAINTENANCE).fetchSemanticsNodes().size == 2 } // its card and the snackbar
        click("Ayet Studios")
        val tab = startedActivity()
        assertEquals("https://offerwall.example/ayet/wall?user=$id", tab.dataString)
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        waitFor("Top Offerwalls")
    }

    /** A wall without an address lists its offers in the app; after a failed load Retry loads them again. */
    @Test fun networkOffersAndRetry() {
        val id = openEarn()
        backend.setOfferwallAvailable("adgem", false)
        click("AdGem")
        waitFor("This offer wall is unavailable.")
        backend.setOfferwallAvailable("adgem", true)
        click("Retry")
        waitFor("Up to 1200 Coins")
        waitFor("3 steps")
        click("Complete a short survey")
        waitFor("Start offer")
        click("Start offer")
        assertEquals("https://offerwall.example/adgem/click/5002?user=$id", startedActivity().dataString)
    }

    /** An iframe wall opens in the web view under its name; Back returns to Earn. */
    @Test fun webViewWithTitleAndBack() {
        val id = openEarn()
        click("RevU")
        compose.waitUntil { nodes("Top Offerwalls").fetchSemanticsNodes().isEmpty() }
        waitFor("RevU")
        var url: String? = null
        scenario!!.onActivity { url = shadowOf(it.window.decorView.viewsOf(WebView::class.java).first()).lastLoadedUrl }
        assertEquals("https://offerwall.example/revu/wall?user=$id", url)
        compose.onNodeWithContentDescription("Back").performClick()
        waitFor("Top Offerwalls")
    }
}
