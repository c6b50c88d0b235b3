package com.pelletra.app

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.performSemanticsAction
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Steps the account and app-shell job tests share. They run on a phone-sized screen: Robolectric's
 * default 320x470 leaves the login screen's social buttons no room.
 */
@Config(qualifiers = "w411dp-h891dp")
abstract class AccountSteps : AppTest() {
    /** An account on the backend that the app is not signed in to; returns its token. */
    fun account(username: String): String = signedIn(username).also { runBlocking { tokens.clear() } }

    fun storedToken(): String? = runBlocking { tokens.tokenFlow.first() }

    /** Scrolls the screen's list to its end, clear of the bottom bar, as a user would before tapping. */
    fun scrollToEnd() = compose.onNode(hasScrollAction()).performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, 10_000f) }

    /** Hands [data] back to the app as the result of the screen it started for one (sign-in, image picker). */
    fun handResult(data: Intent) = scenario!!.onActivity {
        val started = shadowOf(it).nextStartedActivityForResult
        shadowOf(it).receiveResult(started.intent, Activity.RESULT_OK, data)
    }

    /** The app's sign-in flow stops at the login screen: the silent device sign-in is refused. */
    fun refuseDeviceSignIn() = backend.setDeviceLoginRefused(429, null)
}
