package com.pelletra.app

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.annotation.Config

/**
 * Steps the account and app-shell job tests share. They run on a phone-sized screen: Robolectric's
 * default 320x470 leaves the login screen's social buttons no room.
 */
@Config(qualifiers = "w411dp-h891dp")
abstract class AccountSteps : AppTest() {
    /** An account on the backend that the app is not signed in to; returns its token. */
    fun account(username: String): String = signedIn(username).also { runBlocking { tokens.clear() } }

    /** A signed-in GET on the backend, as JSON. */
    fun api(path: String, token: String): JsonObject = OkHttpClient().newCall(
        Request.Builder().url(backend.baseUrl() + path).header("Authorization", "Bearer $token").build(),
    ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject }

    fun tab(name: String) = compose.onNodeWithContentDescription(name, useUnmergedTree = true).performClick()

    fun click(text: String) = compose.onNodeWithText(text).performClick()

    fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    fun inDialog(text: String): SemanticsNodeInteraction = compose.onNode(hasText(text) and hasAnyAncestor(isDialog()))

    /** Scrolls the screen's list to its end, clear of the bottom bar, as a user would before tapping. */
    fun scrollToEnd() = compose.onNode(hasScrollAction()).performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 10_000f) }

    fun back() = scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** The app's sign-in flow stops at the login screen: the silent device sign-in is refused. */
    fun refuseDeviceSignIn() = backend.setDeviceLoginRefused(429, null)
}
