/*
 * Small display pieces for amounts and labels: a coin balance chip, a step-count badge, a tinted
 * status pill and a balance card. The chip and the card both format their amounts through
 * formatCoins, and every pill-like piece clips to a fully rounded shape before painting its
 * background.
 */
package com.pelletra.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelletra.app.ui.theme.accentViolet
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted

/** The user's coin balance as a pill. */
@Composable
fun CoinBalanceChip(balance: Double) {
    // RoundedCornerShape(50) means 50 percent of the height, so the ends are full semicircles
    // whatever the content width.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(bgCard)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text("🪙", fontSize = 14.sp)
        // formatCoins drops decimals only for whole values: 1234.0 shows as 1,234 and 12.5 as
        // 12.50, with separators from the default locale.
        Text(formatCoins(balance), color = textMain, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

/** Marks an offer that pays in [count] steps. */
@Composable
fun MultiEventBadge(count: Int) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(accentViolet.copy(alpha = 0.2f))
            .padding(horizontal = 8.dp, vertical = 2.dp),
    ) {
        Text("$count steps", color = accentViolet, fontSize = 10.sp, fontWeight = FontWeight.Bold)
    }
}

/** A status or priority word as a pill in [tint]. */
@Composable
internal fun TintedPill(label: String, tint: Color) {
    // Only the first character is uppercased, so a value like in_progress shows as In_progress;
    // the background is the tint at 14 percent alpha and the text the full tint.
    Text(
        label.replaceFirstChar { it.uppercase() },
        color = tint,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(tint.copy(alpha = 0.14f))
            .padding(horizontal = 10.dp, vertical = 4.dp),
    )
}

/** The balance under [title], with its USD value when a rate is set, then [content]. */
@Composable
internal fun BalanceCard(title: String, balance: Double, currency: String, rate: Double, content: @Composable () -> Unit = {}) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp)).background(bgCard).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(title, color = textMuted, fontSize = 13.sp)
        Text("${formatCoins(balance)} $currency", color = textMain, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
        // Rate is coins per dollar; a zero rate hides the line instead of dividing by it.
        if (rate > 0) {
            // With balance 2500 and rate 1000 this shows ≈ $2.50 USD; a negative rate is hidden as
            // well, since only rate > 0 passes.
            Text("≈ \$${"%.2f".format(balance / rate)} USD", color = textMuted, fontSize = 14.sp)
        }
        // Extra content goes inside the card under the amount lines, with the same 4dp spacing.
        content()
    }
}

