/*
 * Draws a full-screen blocking screen for a SecurityBlock. The icon and title come from
 * block.code, the body text is the block's message or a default hint, and there is a retry button.
 * Tapping retry only calls onRetry. The button stays disabled while isRetrying is true, so the
 * caller must reset that flag before another attempt is possible.
 */
package com.pelletra.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelletra.app.core.data.SecurityBlock
import com.pelletra.app.ui.theme.BgBase
import com.pelletra.app.ui.theme.TextMain
import com.pelletra.app.ui.theme.TextMuted

/** The blocking full-screen lock shown when access is blocked. */
@Composable
fun LockOverlay(
    block: SecurityBlock,
    isRetrying: Boolean,
    onRetry: () -> Unit,
) {
    // Consume all touches so nothing underneath is interactive.
    val noOpSource = remember { MutableInteractionSource() }
    // The clickable has an empty handler and no indication, so it swallows taps without a ripple;
    // remember keeps the same interaction source across recompositions.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(BgBase)
            .clickable(interactionSource = noOpSource, indication = null) {},
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .systemBarsPadding()
                .padding(32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text = iconFor(block.code), fontSize = 64.sp)
            Text(
                text = titleFor(block.code),
                color = TextMain,
                fontSize = 22.sp,
                fontWeight = FontWeight.ExtraBold,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 16.dp),
            )
            // Whenever message is null this fallback text is shown, whatever the code.
            Text(
                text = block.message ?: "Please disable your VPN or proxy to continue.",
                color = TextMuted,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 8.dp),
            )
            // With enabled tied to !isRetrying, repeated taps cannot fire onRetry again during a
            // retry.
            GradientButton(
                text = "Try again",
                onClick = onRetry,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 28.dp),
                enabled = !isRetrying,
            )
        }
    }
}

/**
 * Matching is exact and case-sensitive; for example "country_blocked" gives the globe, while null
 * or "VPN_DETECTED" gives the lock.
 */
private fun iconFor(code: String?): String = when (code) {
    "vpn_detected" -> "🛡️"
    "country_blocked" -> "🌍"
    else -> "🔒"
}

/**
 * Uses the same codes as iconFor, so each code gets a matching icon and title.
 */
private fun titleFor(code: String?): String = when (code) {
    "vpn_detected" -> "Turn off your VPN"
    "country_blocked" -> "Not available in your region"
    else -> "Access blocked"
}
