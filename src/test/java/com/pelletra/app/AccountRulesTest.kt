/*
 * Checks the rules beneath the account flows. It covers how server error bodies become user
 * messages, and how they select the two-factor, profile-incomplete, security-block and
 * payout-cooldown cases. It also checks when AuthInterceptor clears the stored token and emits a
 * logout, what TokenStore.clear keeps, and how versions are compared part by part. The error-body
 * cases wrap literal JSON in retrofit HttpExceptions, so they make no request. The interceptor
 * test answers from a terminal interceptor and uses the backend only for its base URL.
 */
package com.pelletra.app

import com.pelletra.app.core.data.SecurityBlock
import com.pelletra.app.core.data.SessionManager
import com.pelletra.app.core.network.AuthInterceptor
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.apiErrorCode
import com.pelletra.app.core.network.isProfileIncomplete
import com.pelletra.app.core.network.isTwoFactorRequired
import com.pelletra.app.core.network.payoutCooldownUntil
import com.pelletra.app.core.network.securityBlock
import com.pelletra.app.feature.splash.isVersionLower
import java.io.IOException
import java.time.Instant
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

/** The rules the account paths rest on: error bodies, the auth interceptor, the token store, versions. */
class AccountRulesTest : AppTest() {
    /**
     * Wraps a string as a JSON-typed body. It is used both for HttpException error bodies and for
     * the interceptor test's fake responses.
     */
    private fun json(body: String) = body.toResponseBody("application/json".toMediaType())

    /**
     * Response.error accepts only codes of 400 or more. The HttpException it builds carries the
     * body for the error helpers to parse.
     */
    private fun http(code: Int, body: String) = HttpException(Response.error<Any>(code, json(body)))

    @Test fun apiErrorShowsTheServerMessageOrAFallback() {
        val e = http(422, """{"message":"Secure your account.","code":"profile_incomplete"}""")
        assertEquals("Secure your account.", apiError(e))
        assertEquals("profile_incomplete", apiErrorCode(e)) // the body is read again, not used up
        // A non-JSON body and an empty body both fall back to a message that names the HTTP
        // status.
        assertEquals("Request failed (HTTP 500)", apiError(http(500, "<html>oops</html>")))
        assertEquals("Request failed (HTTP 404)", apiError(http(404, "")))
        // An IOException becomes a network message and an IllegalStateException keeps its own
        // text. Any other exception gets a generic message, so "internal detail" never reaches the
        // user.
        assertEquals("Network error. Please check your connection.", apiError(IOException("reset")))
        assertEquals("Login failed", apiError(IllegalStateException("Login failed")))
        assertEquals("Something went wrong. Please try again.", apiError(IllegalArgumentException("internal detail")))
    }

    @Test fun errorBodiesSelectTwoFactorClaimLockAndCooldown() {
        val twoFactor = """{"message":"Enter the code.","requires_2fa":true}"""
        // requires_2fa is honoured on 401 and 422 but not on 403. A bad-credentials 401 without
        // the flag is not a two-factor case.
        assertTrue(isTwoFactorRequired(http(401, twoFactor)) && isTwoFactorRequired(http(422, twoFactor)))
        assertFalse(isTwoFactorRequired(http(403, twoFactor)))
        assertFalse(isTwoFactorRequired(http(401, """{"message":"Invalid username or password."}""")))

        val incomplete = """{"message":"Secure your account.","code":"profile_incomplete"}"""
        // profile_incomplete counts only on a 422.
        assertTrue(isProfileIncomplete(http(422, incomplete)))
        assertFalse(isProfileIncomplete(http(403, incomplete)))

        // A block is recognised only on a 403 whose body has blocked set and a vpn_detected code.
        // account_under_review, a missing blocked flag, or status 422 all give null.
        assertEquals(SecurityBlock("vpn_detected", "VPN"), securityBlock(http(403, """{"message":"VPN","code":"vpn_detected","blocked":true}""")))
        assertNull(securityBlock(http(403, """{"message":"Review","code":"account_under_review","blocked":true}""")))
        assertNull(securityBlock(http(403, """{"message":"VPN","code":"vpn_detected"}""")))
        assertNull(securityBlock(http(422, """{"message":"VPN","code":"vpn_detected","blocked":true}""")))

        val at = """{"message":"Wait.","code":"payout_cooldown","next_allowed_at":"%s"}"""
        // The offset is normalised: 05:04:05+02:00 is the same instant as 03:04:05Z, so the
        // returned milliseconds match.
        assertEquals(Instant.parse("2030-01-02T03:04:05Z").toEpochMilli(), payoutCooldownUntil(http(422, at.format("2030-01-02T05:04:05+02:00"))))
        // A timestamp with fractional seconds is rejected and yields null.
        assertNull(payoutCooldownUntil(http(422, at.format("2030-01-02T03:04:05.250Z"))))
    }

    @Test fun authInterceptorSignsOutOn401AndOnAPlainForbiddenOnly() {
        val session = SessionManager()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val logouts = AtomicInteger()
        // Unconfined runs the collector at once on the launching thread, so it is subscribed
        // before the first call and no logout emission is missed.
        scope.launch(Dispatchers.Unconfined) { session.loggedOut.collect { logouts.incrementAndGet() } }
        // Runs one request through AuthInterceptor and then a terminal interceptor that answers
        // with the given status and body. It returns the Authorization header that reached the
        // terminal interceptor, or null.
        fun call(status: Int, body: String): String? {
            var sent: String? = null
            // AuthInterceptor is added first, so it wraps the fake answer and sees its status and
            // body.
            OkHttpClient.Builder().addInterceptor(AuthInterceptor(tokens, session, scope)).addInterceptor { chain ->
                sent = chain.request().header("Authorization")
                okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(status).message("")
                    .body(json(body)).build()
            }.build().newCall(Request.Builder().url(backend.baseUrl() + "profile").build()).execute().close()
            return sent
        }
        // The token may be cleared after execute returns, so this polls the stored token every 20
        // ms, for at most 5 s, until it is null.
        fun cleared() = runBlocking { withTimeout(5_000) { while (tokens.tokenFlow.first() != null) delay(20) } }

        assertNull(call(401, """{"message":"Unauthenticated."}""")) // no token sent: nothing to drop
        assertEquals(0, logouts.get())
        runBlocking { tokens.save("t1") }
        // The stored token is attached as "Bearer t1". A blocked 403 and an account_under_review
        // 403 leave the token and the logout count untouched.
        assertEquals("Bearer t1", call(403, """{"message":"VPN","code":"vpn_detected","blocked":true}"""))
        call(403, """{"message":"Review","code":"account_under_review"}""")
        assertEquals(0, logouts.get())
        assertEquals("t1", runBlocking { tokens.tokenFlow.first() })
        // A 403 without a code is treated as a lost session: the token is cleared and one logout
        // is emitted.
        call(403, """{"message":"This account is banned."}""")
        cleared()
        assertEquals(1, logouts.get())
        runBlocking { tokens.save("t2") }
        // With a new token stored, a 401 clears it too, and the logout count reaches 2.
        assertEquals("Bearer t2", call(401, """{"message":"Unauthenticated."}"""))
        cleared()
        assertEquals(2, logouts.get())
        // Cancelling the scope stops the collector, so it does not outlive the test.
        scope.cancel()
    }

    @Test fun tokenStoreClearDropsOnlyTheTokenAndBlankMetaKeepsValues() = runBlocking {
        val device = tokens.getOrCreateDeviceId()
        tokens.save("t")
        tokens.saveUserId(7)
        // Saving user id 0 does not replace 7, as the check after clear shows.
        tokens.saveUserId(0)
        tokens.saveAppMeta("Gems", 500.0, "https://rewards.example/download")
        // A blank currency name and a zero rate leave the earlier values in place. The update URL
        // reads empty at the end, unlike the name and the rate.
        tokens.saveAppMeta("", 0.0)
        // clear drops only the token: the device id, user id, onboarded flag, currency name and
        // rate all survive.
        tokens.clear()
        assertNull(tokens.tokenFlow.first())
        assertEquals(device, tokens.getOrCreateDeviceId())
        assertEquals(7, tokens.userIdFlow.first())
        assertTrue(tokens.onboardedFlow.first())
        assertEquals("Gems", tokens.currencyNameFlow.first())
        assertEquals(500.0, tokens.exchangeRateFlow.first(), 0.0)
        assertEquals("", tokens.updateUrlFlow.first())
    }

    @Test fun isVersionLowerComparesEachPartAsANumber() {
        assertTrue(isVersionLower("1.0.6", "1.0.7"))
        // The second parts differ (0 < 1), so the first version is lower even though it has more
        // parts.
        assertTrue(isVersionLower("1.0.6", "1.1"))
        // Parts are compared as numbers, so 9 < 10, where a string comparison would put "9" above
        // "10".
        assertTrue(isVersionLower("1.0.9", "1.0.10"))
        assertFalse(isVersionLower("1.0.6", "1.0.6"))
        // Missing parts act as 0: "1.0.6" is above "1.0", and "1.0" equals "1.0.0".
        assertFalse(isVersionLower("1.0.6", "1.0"))
        assertFalse(isVersionLower("1.0", "1.0.0"))
        assertFalse(isVersionLower("1.0.6", "1.0.6-beta")) // "6-beta" counts as 0
    }
}
