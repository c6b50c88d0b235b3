/*
 * Routes an offerwall entry to one of four bundled SDK flows, chosen by its slug. Each flow first
 * checks sdkAppKey, then passes the user id to that SDK and opens its wall. Problems come back as
 * user-facing text through notify. Tapjoy chains callbacks: it connects, then requests a
 * placement, then shows the content once it is ready. Fyber and BitLabs wrap their calls in
 * runCatching, so exceptions thrown during setup also become notices.
 */
package com.pelletra.app.core.ads

import ai.bitlabs.sdk.BitLabs
import android.app.Activity
import android.content.Intent
import com.fyber.Fyber
import com.fyber.ads.AdFormat
import com.fyber.requesters.OfferWallRequester
import com.fyber.requesters.RequestCallback
import com.fyber.requesters.RequestError
import com.pelletra.app.core.network.dto.OfferwallDto
import com.pollfish.Pollfish
import com.pollfish.builder.Params
import com.pollfish.callback.PollfishSurveyReceivedListener
import com.pollfish.callback.SurveyInfo
import com.tapjoy.TJConnectListener
import com.tapjoy.TJError
import com.tapjoy.TJActionRequest
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.Tapjoy
import java.util.Hashtable

/**
 * BUNDLED holds the same four slugs that launch dispatches on; any slug missing from the when
 * below only gets the not-bundled notice.
 */
object SdkLauncher {

    /** Networks opened via a bundled SDK. */
    val BUNDLED = setOf("tapjoy", "pollfish", "fyber", "bitlabs")

    /** Opens [net] through its bundled SDK; unknown networks only get a notice via [notify]. */
    fun launch(activity: Activity, net: OfferwallDto, userId: String, notify: (String) -> Unit) {
        // Matching is exact and case-sensitive, so a slug of "Tapjoy" falls to the else branch.
        when (net.slug) {
            "tapjoy" -> launchTapjoy(activity, net, userId, notify)
            "pollfish" -> launchPollfish(activity, net, userId, notify)
            "fyber" -> launchFyber(activity, net, userId, notify)
            "bitlabs" -> launchBitlabs(activity, net, userId, notify)
            else -> notify("${net.name} runs via an in-app SDK — not bundled yet (see doc/play_networks_setup.md).")
        }
    }

    private fun launchTapjoy(activity: Activity, net: OfferwallDto, userId: String, notify: (String) -> Unit) {
        val key = net.sdkAppKey
        // notify returns Unit, so "return notify(...)" sends the notice and leaves before any SDK
        // call.
        if (key.isNullOrBlank()) return notify("Tapjoy is not configured yet.")
        // A null or blank sdkPlacement becomes the placement name "offerwall"; for example, " "
        // maps to "offerwall".
        val placement = (net.sdkPlacement ?: "").ifBlank { "offerwall" }
        val options = Hashtable<String, Any>().apply {
            // The user id reaches Tapjoy only through this connect options map.
            put("TJC_OPTION_USER_ID", userId)
        }
        Tapjoy.connect(activity.applicationContext, key, options, object : TJConnectListener() {
            override fun onConnectSuccess() {
                // The placement is created only inside onConnectSuccess, so a failed connect
                // requests nothing.
                val p = Tapjoy.getPlacement(placement, object : TJPlacementListener {
                    override fun onRequestSuccess(p: TJPlacement) = Unit
                    // A successful request alone shows nothing; the content is shown once it
                    // reports ready.
                    override fun onContentReady(p: TJPlacement) { p.showContent() }
                    override fun onRequestFailure(p: TJPlacement, e: TJError?) {
                        // Falls back to the fixed text when the error or its message is null.
                        notify(e?.message ?: "Tapjoy unavailable.")
                    }
                    // The show, dismiss, purchase, reward and click callbacks take no action here.
                    override fun onContentShow(p: TJPlacement) = Unit
                    override fun onContentDismiss(p: TJPlacement) = Unit
                    override fun onPurchaseRequest(p: TJPlacement, r: TJActionRequest?, id: String?) = Unit
                    override fun onRewardRequest(p: TJPlacement, r: TJActionRequest?, name: String?, qty: Int) = Unit
                    override fun onClick(p: TJPlacement) = Unit
                })
                p.requestContent()
            }
            override fun onConnectFailure(code: Int, msg: String?) {
                // The failure code is ignored; only the message, or a fixed fallback, is shown.
                notify(msg ?: "Tapjoy connection failed.")
            }
        })
    }

    private fun launchPollfish(activity: Activity, net: OfferwallDto, userId: String, notify: (String) -> Unit) {
        val key = net.sdkAppKey
        if (key.isNullOrBlank()) return notify("Pollfish is not configured yet.")
        // The user id goes in as the request UUID, with reward mode turned on.
        val params = Params.Builder(key)
            .requestUUID(userId)
            .rewardMode(true)
            .pollfishSurveyReceivedListener(object : PollfishSurveyReceivedListener {
                // The survey opens only when one is received; if none arrives, the user sees only
                // the notice below.
                override fun onPollfishSurveyReceived(surveyInfo: SurveyInfo?) { Pollfish.show() }
            })
            .build()
        Pollfish.initWith(activity, params)
        // This notice is sent as soon as initWith returns, before any survey result.
        notify("Looking for a survey…")
    }

    private fun launchFyber(activity: Activity, net: OfferwallDto, userId: String, notify: (String) -> Unit) {
        val appId = net.sdkAppKey
        if (appId.isNullOrBlank()) return notify("Fyber is not configured yet.")
        // Only exceptions thrown synchronously are caught here; later outcomes arrive through the
        // callback methods.
        runCatching {
            val fyber = Fyber.with(appId, activity).withUserId(userId)
            val token = net.sdkSecurityToken
            // The security token is optional and is applied only when it is non-blank.
            if (!token.isNullOrBlank()) fyber.withSecurityToken(token)
            fyber.start()
            val callback = object : RequestCallback {
                // The offer wall opens by starting the intent the SDK supplies.
                override fun onAdAvailable(intent: Intent) { activity.startActivity(intent) }
                override fun onAdNotAvailable(adFormat: AdFormat) { notify("No offers available right now.") }
                override fun onRequestError(error: RequestError) {
                    // A null or blank description falls back to the fixed message.
                    notify(error.description?.takeIf { it.isNotBlank() } ?: "Fyber is unavailable right now.")
                }
            }
            val requester = OfferWallRequester.create(callback)
            val placement = net.sdkPlacement
            if (!placement.isNullOrBlank()) requester.withPlacementId(placement)
            requester.request(activity)
        }.onFailure { notify(it.message ?: "Could not open Fyber.") }
    }

    private fun launchBitlabs(activity: Activity, net: OfferwallDto, userId: String, notify: (String) -> Unit) {
        val token = net.sdkAppKey
        // BitLabs takes sdkAppKey as its token; init must run before launchOfferWall.
        if (token.isNullOrBlank()) return notify("BitLabs is not configured yet.")
        runCatching {
            BitLabs.init(activity, token, userId)
            BitLabs.launchOfferWall(activity)
        }.onFailure { notify(it.message ?: "Could not open BitLabs.") }
    }
}
