/*
 * Checks each way into an account: a password followed by a two-factor code, Google and Facebook
 * results handed back as activity results, registration with a referral code, and recovery when
 * the server rejects the stored token. Most tests call refuseDeviceSignIn before launch, so the
 * app stops at the login screen instead of signing in silently. Success shows up as the welcome
 * greeting with the username the backend holds.
 */
package com.pelletra.app

import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.login.DefaultAudience
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginClient
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.time.Duration
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowSystemClock

class AuthTest : AccountSteps() {
    /** Username and password, then the code step: a wrong code is refused, the right one signs in. */
    @Test fun loginWithTwoFactorCode() {
        // account registers gina and then clears the local token, so the app starts signed out.
        account("gina")
        backend.enableTwoFactor("gina", "123456")
        refuseDeviceSignIn()
        launch()
        waitFor("Sign in to keep earning")
        type("Username", "gina")
        compose.onNodeWithText("Login").assertIsNotEnabled() // the password is still blank
        type("Password", "secret1")
        click("Login")
        waitFor("Authenticator code")
        type("Authenticator code", "111111")
        click("Login")
        waitFor("Invalid code. Please try again.")
        // The field is replaced because typing more would append to 111111.
        compose.onNodeWithText("Authenticator code").performTextReplacement("123456")
        click("Login")
        waitFor("Welcome back, gina! 👋")
    }

    /** The account chooser's id token goes to auth/social as provider google (the server names the account). */
    @Test fun googleSignIn() {
        refuseDeviceSignIn()
        launch()
        waitFor("Continue with Google")
        click("Continue with Google")
        // The returned account carries the id token google-id-token. The greeting then shows the
        // name the backend assigns.
        val account = GoogleSignInAccount.zab(
            """{"id":"g-1","tokenId":"google-id-token","expirationTime":"4102444800","obfuscatedIdentifier":"g-1","grantedScopes":[]}""",
        )
        handResult(Intent().putExtra("googleSignInAccount", account))
        waitFor("Welcome back, google_user! 👋")
    }

    /** Facebook's access token goes to auth/social as provider facebook. */
    @Test fun facebookLogin() {
        refuseDeviceSignIn()
        launch()
        waitFor("Continue with Facebook")
        click("Continue with Facebook")
        val perms = setOf("public_profile", "email")
        // Builds the login request and access token that Facebook's login screen would return. The
        // fb-token string is what the app sends as provider facebook.
        val request = LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK, perms, DefaultAudience.FRIENDS, "rerequest", "000000000000000", "auth-1")
        val expires = Date(4102444800000)
        val token = AccessToken("fb-token", "000000000000000", "fb-1", perms, null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, expires, Date(), expires)
        // The result goes in the extra that Facebook's login fragment reads, as if its login
        // screen had finished.
        handResult(Intent().putExtra("com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, token)))
        waitFor("Welcome back, facebook_user! 👋")
    }

    /** Register with a referrer's code (6+ character password); the referrer gets the new account. */
    @Test fun registerWithReferralCode() {
        val referrer = account("erin")
        val code = call(referrer, "GET", "profile")["referral_code"].asString
        refuseDeviceSignIn()
        launch()
        waitFor("Sign in to keep earning")
        // Going to register, back to sign in, then to register again checks the toggle in both
        // directions.
        click("Don't have an account? Create one")
        click("Already have an account? Sign in")
        click("Don't have an account? Create one")
        type("Username", "frank")
        type("Email", "frank@mail.test")
        // Five characters keep Register disabled. Typing "6" appends a sixth character, which
        // enables it.
        type("Password (6+)", "12345")
        compose.onNodeWithText("Register").assertIsNotEnabled()
        type("Password (6+)", "6")
        type("Referral code (optional)", code)
        click("Register")
        waitFor("Welcome back, frank! 👋")
        // The referrer's list holds exactly one entry, and it is frank.
        val referrals = call(referrer, "GET", "referrals")["referrals"].asJsonObject["data"].asJsonArray
        assertEquals("frank", referrals.single().asJsonObject["username"].asString)
    }

    /** A 401 clears the token and signs in again silently (as the device's guest), or shows login when that fails. */
    @Test fun unauthorizedCallSignsInAgainOrShowsLogin() {
        val old = signedIn("hank")
        launch()
        waitFor("Welcome back, hank! 👋")
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31)) // past the one-re-sign-in-per-30-s cooldown
        // Every token becomes invalid on the server, so the Profile load gets a 401.
        backend.invalidateTokens()
        tab("Profile")
        // Waits for a different non-null token, which shows that the app dropped the old one and
        // signed in again silently.
        compose.waitUntil(15_000) { compose.waitForIdle(); storedToken().let { it != null && it != old } }
        // The failed load offers Retry. After it, the profile shows the new guest account.
        waitFor("Retry")
        click("Retry")
        waitFor("Guest account")

        // Another 31 s passes the cooldown again. Device sign-in is now refused, so the next 401
        // ends at the login screen.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31))
        refuseDeviceSignIn()
        backend.invalidateTokens()
        click("Support")
        waitFor("Sign in to keep earning")
    }
}
