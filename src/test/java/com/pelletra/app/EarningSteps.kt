package com.pelletra.app

import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Steps shared by the earning job tests (dashboard, earn, spin, daily bonus, watch & earn). */

/** Calls the backend stand-in as the app would, with [token]; the parsed answer. */
fun AppTest.call(token: String, method: String, path: String): JsonElement {
    val body = if (method == "GET") null else FormBody.Builder().build()
    val request = Request.Builder().url(backend.baseUrl() + path).header("Authorization", "Bearer $token")
        .method(method, body).build()
    return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()) }
}

fun AppTest.userId(token: String): Int = call(token, "GET", "auth/user").asJsonObject["user"].asJsonObject["id"].asInt

fun AppTest.balance(token: String): Double = call(token, "GET", "dashboard").asJsonObject["balance"].asDouble

fun AppTest.click(text: String) {
    compose.onNodeWithText(text).performClick()
}

fun AppTest.back() {
    scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
}

/** Waits for the dashboard, taps [tile] and waits for [shown] on the screen it opens. */
fun AppTest.openFromDashboard(tile: String, shown: String) {
    waitFor("Available balance")
    click(tile)
    waitFor(shown, substring = true)
}

/** The next activity the app started (browser, Custom Tab, offer wall), once there is one. */
fun AppTest.startedActivity(): Intent {
    val app = shadowOf(ApplicationProvider.getApplicationContext<App>())
    compose.waitUntil(15_000) { ShadowLooper.idleMainLooper(); app.peekNextStartedActivity() != null }
    return app.nextStartedActivity
}
