package com.pelletra.app

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.core.view.children
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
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
        val answer = call(null, "POST", "auth/register", form.build())
        val token = answer["token"].asString
        runBlocking { tokens.save(token); tokens.saveUserId(answer["user"].asJsonObject["id"].asInt) }
        return token
    }

    /** Calls the backend stand-in as the app would, with [token] if there is one; the answer, which must be a success. */
    fun call(token: String?, method: String, path: String, form: FormBody = FormBody.Builder().build()): JsonObject {
        val request = Request.Builder().url(backend.baseUrl() + path).method(method, form.takeIf { method != "GET" })
        token?.let { request.header("Authorization", "Bearer $it") }
        return OkHttpClient().newCall(request.build()).execute().use {
            check(it.isSuccessful)
            JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }

    fun click(text: String) = compose.onNodeWithText(text).performClick()

    /** Clicks [text] by its action, scrolled to it: on the small test screen the app's bottom bar may cover it. */
    fun clickByAction(text: String) {
        waitFor(text)
        compose.onNodeWithText(text).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
    }

    fun tab(name: String) = compose.onNodeWithContentDescription(name, useUnmergedTree = true).performClick()

    fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    fun inDialog(text: String): SemanticsNodeInteraction = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    fun back() = scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    fun topOf(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    fun clipboardText() = context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()

    /** Whether the dashboard bell wears its unread dot; the dot has no semantics, so this counts the bell box's children. */
    fun bellShowsUnreadDot(): Boolean {
        val box = compose.onNodeWithContentDescription("Notifications").fetchSemanticsNode().layoutInfo.parentInfo!!
        return (box.javaClass.getMethod("getChildren\$ui_release").invoke(box) as List<*>).size > 1
    }

    /** The next activity the app started (browser, Custom Tab, offer wall, chooser), once there is one. */
    fun startedActivity(): Intent {
        val app = shadowOf(ApplicationProvider.getApplicationContext<App>())
        compose.waitUntil(15_000) { ShadowLooper.idleMainLooper(); app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    /** The views of [type] in this view's tree (not looking inside a view of that type). */
    fun <T : View> View.viewsOf(type: Class<T>): List<T> =
        if (type.isInstance(this)) listOf(type.cast(this)!!) else (this as? ViewGroup)?.children.orEmpty().flatMap { it.viewsOf(type) }.toList()
}
