package com.pelletra.app

import android.content.Context
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.core.data.dataStore
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStub

/**
 * Base of the job tests: a fresh backend stand-in per test, the app pointed at it through the
 * "api.base_url" setting, a cleared preferences file, and MainActivity started by [launch].
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule val compose = createEmptyComposeRule()
    val backend: BackendStub = BackendStub.start()
    val context: Context = ApplicationProvider.getApplicationContext()
    val tokens = TokenStore(context)
    var scenario: ActivityScenario<MainActivity>? = null

    @Before fun pointAtBackend() {
        System.setProperty("api.base_url", backend.baseUrl())
        runBlocking {
            context.dataStore.edit { it.clear() }
            tokens.setOnboarded()
        }
    }

    @After fun stopBackend() {
        scenario?.close()
        backend.stop()
    }

    fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    fun nodes(text: String, substring: Boolean = false): SemanticsNodeInteractionCollection =
        compose.onAllNodesWithText(text, substring = substring, useUnmergedTree = true)

    fun waitFor(text: String, substring: Boolean = false, timeout: Long = 15_000) {
        compose.waitUntil(timeout) { nodes(text, substring).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Registers [username] on the backend and stores its token and id, as a returning user has them. */
    fun signedIn(username: String, ref: String? = null): String {
        val form = FormBody.Builder().add("username", username).add("email", "$username@mail.test")
            .add("password", "secret1").add("device_name", "test")
        ref?.let { form.add("ref", it) }
        val body = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "auth/register").post(form.build()).build())
            .execute().use { it.body!!.string() }
        val answer = JsonParser.parseString(body).asJsonObject
        val token = answer["token"].asString
        runBlocking { tokens.save(token); tokens.saveUserId(answer["user"].asJsonObject["id"].asInt) }
        return token
    }
}
