/*
 * Shows a rewarded-ad screen driven by AdRewardViewModel's status. That status decides which of
 * two rewarded-ad managers gets configured and which one the watch button uses. One LaunchedEffect
 * configures the chosen manager. A second shows each pending view-model message in a snackbar and
 * then clears it. Card and button text come from loading, error, enabled, quota and the provider's
 * load state, and a reward from the ad calls grantReward. Showing an ad needs the hosting
 * Activity, which is found once by walking the context chain.
 */
package com.pelletra.app.feature.ads

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelletra.app.core.ads.AdLoadState
import com.pelletra.app.core.ads.AdMobRewardedManager
import com.pelletra.app.core.ads.IronSourceRewardedManager
import com.pelletra.app.core.ads.RewardedProvider
import com.pelletra.app.ui.components.GradientButton
import com.pelletra.app.ui.components.ScreenHeader
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.danger
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted

// Walks the ContextWrapper chain up to the hosting Activity, if any.
private fun Context.findActivity(): Activity? {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        // Each step unwraps one layer; the loop ends with null once the context is no longer a
        // ContextWrapper and no Activity was met.
        context = context.baseContext
    }
    return null
}

@Composable
fun AdRewardScreen(onBack: () -> Unit, model: AdRewardViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // remember has no keys here, so the lookup runs once while the screen stays in composition.
    val host = remember { context.findActivity() }
    // One manager per provider, kept across recompositions of this screen.
    val ironSource = remember { IronSourceRewardedManager() }
    val adMob = remember { AdMobRewardedManager() }
    val snackbar = remember { SnackbarHostState() }
    val status = model.status

    // Pick the SDK from the backend response.
    LaunchedEffect(status?.network, status?.unit, status?.appKey, status?.adUnitId, status?.placement) {
        // Status is null until the view model has loaded it; because the keys are only the network
        // fields, changes such as a lower remaining count don't reconfigure the manager.
        if (status == null) return@LaunchedEffect
        when (status.network) {
            "admob" -> {
                val unit = status.unit
                // A null or blank unit skips configuration, and a network other than "admob" or
                // "ironsource" configures nothing.
                if (!unit.isNullOrBlank()) adMob.configure(context, unit)
            }
            "ironsource" -> {
                val key = status.appKey
                val unit = status.adUnitId
                // IronSource needs both the app key and the ad unit; placement is passed through
                // as it is.
                if (!key.isNullOrBlank() && !unit.isNullOrBlank()) {
                    ironSource.configure(context, key, unit, status.placement)
                }
            }
        }
    }

    LaunchedEffect(model.message) {
        val msg = model.message
        if (msg != null) {
            // showSnackbar suspends until the snackbar is dismissed or times out, so clearMessage
            // runs only afterwards; if the message changes first, this effect is cancelled and
            // restarted before clearing.
            snackbar.showSnackbar(msg)
            model.clearMessage()
        }
    }

    Scaffold(
        topBar = { ScreenHeader(title = "Watch & Earn", onBack = onBack) },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = bgBase,
    ) { pad ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(pad)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val current = model.status
            Text("🎬", fontSize = 56.sp)
            Text(
                "Watch a short ad to earn ${model.currency}",
                color = textMain,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )

            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(bgCard).padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Loading and error only show while no status exists, so a loaded status stays
                // visible during a reload or after a later error; with none of these cases the
                // card is empty.
                when {
                    model.loading && current == null -> CircularProgressIndicator(color = primary)
                    model.error != null && current == null -> Text(model.error!!, color = danger)
                    current != null && !current.enabled -> Text("Ad rewards are currently disabled.", color = textMuted)
                    current != null -> {
                        Text(
                            "+${trim(current.reward)} ${model.currency} per ad",
                            color = primary,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.ExtraBold,
                        )
                        Text(
                            "Ads left today: ${current.remaining} / ${current.limit}",
                            color = textMuted,
                            fontSize = 13.sp,
                            modifier = Modifier.padding(top = 4.dp),
                        )
                    }
                }
            }

            // ── Watch ad button ───────────────────────────────────────────────
            val provider: RewardedProvider? = when (current?.network) {
                "admob" -> adMob
                "ironsource" -> ironSource
                else -> null
            }
            val adState = provider?.state
            val disabled = current != null && !current.enabled
            // A missing status counts as zero remaining, so the button stays disabled before the
            // first load.
            val hasQuota = (current?.remaining ?: 0) > 0
            val adReady = adState == AdLoadState.READY
            // Checks run in priority order, so an enabled status with zero remaining and a READY
            // ad still reads "No ads left today".
            val label = when {
                disabled -> "Ad rewards are disabled"
                !hasQuota -> "No ads left today"
                provider == null -> "Ad rewards aren't available"
                adState == AdLoadState.NO_FILL -> "No ads available right now"
                adReady -> "Watch ad"
                else -> "Loading ad…"
            }
            // The button is clickable only for a READY ad with quota and no grant in progress;
            // NO_FILL makes it neither clickable nor loading.
            GradientButton(
                text = label,
                enabled = !disabled && hasQuota && adReady && !model.granting,
                loading = model.granting || !disabled && hasQuota && provider != null && adState == AdLoadState.LOADING,
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    if (host == null) {
                        // host is null when the composition's context is not backed by an
                        // Activity.
                        model.notify("Cannot show ad here.")
                    } else {
                        // With no provider nothing is shown, though adReady is then false and the
                        // button is disabled; closing the ad does nothing, and only onReward
                        // grants.
                        provider?.show(
                            activity = host,
                            onReward = { model.grantReward() },
                            onClosed = { },
                            onUnavailable = { model.notify("Ad not ready yet, please try again in a moment.") },
                        )
                    }
                },
            )
        }
    }
}

// Whole amounts without decimals, otherwise up to four digits with trailing zeros dropped.
private fun trim(v: Double): String {
    // A whole value such as 3.0 leaves no remainder and prints as "3".
    if (v % 1.0 == 0.0) {
        return v.toInt().toString()
    }
    // "%.4f" rounds to four places, so 1.5 becomes 1.5000, trimming zeros then the dot gives 1.5,
    // and 0.12345 gives 0.1235.
    return String.format("%.4f", v).trimEnd('0').trimEnd('.')
}
