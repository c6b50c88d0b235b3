/*
 * Renders the referral screen from the view model's loading, error, data and currency values,
 * showing a spinner, an error message with a retry button, or the full content. The content shows
 * two equal stat cards, a tier line, the invite link with copy and share actions, and one card per
 * referred user. Money amounts in the stats and the rows use the same two-decimal format, followed
 * by the currency string passed down from the view model.
 */
package com.pelletra.app.feature.referral

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelletra.app.core.network.dto.ReferralResponse
import com.pelletra.app.core.network.dto.ReferredUserDto
import com.pelletra.app.ui.components.GradientButton
import com.pelletra.app.ui.components.ScreenHeader
import com.pelletra.app.ui.components.SecondaryButton
import com.pelletra.app.ui.theme.BgBase
import com.pelletra.app.ui.theme.BgCard
import com.pelletra.app.ui.theme.Danger
import com.pelletra.app.ui.theme.Primary
import com.pelletra.app.ui.theme.TextMain
import com.pelletra.app.ui.theme.TextMuted

@Composable
fun ReferralScreen(onBack: () -> Unit, model: ReferralViewModel = hiltViewModel()) {
    Scaffold(
        topBar = { ScreenHeader("Invite Friends", onBack = onBack) },
        containerColor = BgBase,
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // Order matters here: the spinner and the error show only while data is null, so data
            // that is already loaded stays on screen during a reload or after a failed one. When
            // nothing is loading, no error is set and data is null, no branch matches and the box
            // stays empty.
            when {
                model.loading && model.data == null -> CircularProgressIndicator(Modifier.align(Alignment.Center), color = Primary)
                model.error != null && model.data == null -> Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(model.error!!, color = Danger)
                    // Retry calls load again on the same view model that drives this screen.
                    Button(onClick = { model.load() }, modifier = Modifier.padding(top = 8.dp), content = retryLambda)
                }
                model.data != null -> Content(model.data!!, model.currency)
            }
        }
    }
}

@Composable
private fun Content(d: ReferralResponse, currency: String) {
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    Column(
        Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Mini Stats (Invited / Earned)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            MiniStat("Invited", d.referralCount.toString(), Modifier.weight(1f))
            // The earnings are formatted to two decimals, so 3.456 shows as 3.46 followed by the
            // currency. String.format uses the default locale, so the decimal separator may be a
            // comma.
            MiniStat("Earned", "${"%.2f".format(d.referralEarnings)} $currency", Modifier.weight(1f))
        }
        Text("Tier ${d.tier} · ${d.tierCommission}% commission", color = TextMuted)

        // Referral link box
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(BgCard).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text("Your invite link", color = TextMuted, fontSize = 12.sp)
            Text(d.refLink, color = Primary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Copy puts only the raw link on the clipboard, without the message text that the
                // Share action adds.
                SecondaryButton("Copy", { clipboard.setText(AnnotatedString(d.refLink)) }, Modifier.weight(1f))
                GradientButton("Share", {
                    val share = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, "Join CoinLoot and earn rewards! ${d.refLink}")
                    }
                    // Wrapping the send intent in a chooser asks the user to pick the target app
                    // each time. The shared text is the fixed invite message with the link
                    // appended.
                    context.startActivity(Intent.createChooser(share, "Share invite"))
                }, Modifier.weight(1f))
            }
        }

        // Your referrals
        Text("Your referrals", color = TextMain, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(top = 4.dp))
        // An empty list shows a hint instead. Otherwise every entry is composed at once inside
        // this plain Column.
        if (d.referrals.data.isEmpty()) {
            Text("No referrals yet. Share your link to start earning!", color = TextMuted, fontSize = 13.sp)
        } else {
            d.referrals.data.forEach { ReferralRow(it, currency) }
        }
    }
}

@Composable
private fun MiniStat(label: String, value: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so a passed weight sets the card's share of the row
    // before fillMaxWidth fills that share.
    Column(modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(BgCard).padding(16.dp)) {
        Text(label, color = TextMuted, fontSize = 12.sp)
        Text(value, color = Primary, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
    }
}

@Composable
private fun ReferralRow(r: ReferredUserDto, currency: String) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(BgCard).padding(14.dp),
        horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top,
    ) {
        Column {
            Text(r.username, color = TextMain, fontWeight = FontWeight.SemiBold)
            // Shows only the first ten characters of createdAt. A null value shows an empty text.
            Text(r.createdAt?.take(10) ?: "", color = TextMuted, fontSize = 12.sp)
        }
        // SpaceBetween pushes this amount to the right edge, opposite the name column.
        Text("${"%.2f".format(r.offerwallEarnings)} $currency", color = Primary, fontWeight = FontWeight.Bold)
    }
}
