/*
 * Shows one offer in a dialog: a header row with its tile, readable title and payout, an optional
 * description, an optional list of per-event payouts, and a start button. The name, the
 * description and each event name pass through htmlToText before they are shown. Every payout is
 * formatted by formatCoins, with the caller's currency label appended. The dialog reports user
 * actions only through its two callbacks, and the scroll position is the only state it remembers.
 */
package com.pelletra.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.pelletra.app.core.network.dto.OfferDto
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.bgSurface
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted

/**
 * Details of one offer: thumbnail, name, payout in [currency], description and its events. The
 * button calls [onOpen]; the close icon and a tap outside call [onDismiss].
 */
@Composable
fun OfferDetailModal(
    offer: OfferDto,
    currency: String,
    onOpen: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Decoded once and used for the heading and for the tile. The tile's fallback letter and image
    // description therefore come from the readable name, not from raw markup.
    val title = htmlToText(offer.name)
    Dialog(onDismissRequest = onDismiss) {
        // verticalScroll is applied before padding, so the padding scrolls with the content and a
        // long description or event list scrolls inside the dialog.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp))
                .background(bgSurface)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // A 64 dp tile with 14 dp corners. When there is no thumbnail, the letter is drawn
                // at 24 sp.
                ImageTile(offer.thumbnail, title, 64.dp, 14.dp, 24.sp)
                // weight(1f) gives this column the space left after the tile and the close button,
                // so a long title wraps instead of pushing the button off the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(title, color = textMain, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    Text(
                        "+${formatCoins(offer.payout)} $currency",
                        color = primary, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold,
                    )
                }
                // Uses the same callback as a tap outside the dialog, so both ways of closing
                // behave the same.
                IconButton(onClick = onDismiss, content = ComposableSingletonsOfferDetailModalKt.closeIcon)
            }

            // A null or blank description is skipped entirely, so the spaced column never reserves
            // a gap for empty text.
            offer.description?.takeIf { it.isNotBlank() }?.let {
                Text(htmlToText(it), color = textMuted, fontSize = 13.sp)
            }

            // The events card is left out when events is null or empty.
            if (!offer.events.isNullOrEmpty()) {
                Column(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(bgCard).padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    offer.events.forEach { event ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // weight(1f) lets a long event name wrap while its payout stays at the
                            // row's right edge.
                            Text(
                                htmlToText(event.name),
                                modifier = Modifier.weight(1f),
                                color = textMain, fontSize = 13.sp,
                            )
                            Text(
                                "+${formatCoins(event.payout)} $currency",
                                color = primary, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                }
            }

            // Only onOpen is called here. The modal does not dismiss itself, so the caller decides
            // whether it closes.
            GradientButton(
                text = "Start offer",
                onClick = onOpen,
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
            )
        }
    }
}
