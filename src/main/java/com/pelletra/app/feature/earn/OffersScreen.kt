/*
 * Shows one network's offers from OffersViewModel, loading them whenever the network changes and
 * choosing between a spinner, an error with retry, an empty message or a scrolling list of
 * OfferCard rows. Tapping a row stores that offer in local selected state, which brings up
 * OfferDetailModal after the Scaffold. Opening from the modal launches the offer URL in the
 * browser and clears the selection, while dismissing only clears it.
 */
package com.pelletra.app.feature.earn

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.pelletra.app.core.network.dto.OfferDto
import com.pelletra.app.ui.components.OfferDetailModal
import com.pelletra.app.ui.components.MultiEventBadge
import com.pelletra.app.ui.components.ScreenHeader
import com.pelletra.app.ui.components.htmlToText
import com.pelletra.app.ui.components.openOfferInBrowser
import com.pelletra.app.ui.theme.BgBase
import com.pelletra.app.ui.theme.BgCard
import com.pelletra.app.ui.theme.Danger
import com.pelletra.app.ui.theme.Primary
import com.pelletra.app.ui.theme.Subtle
import com.pelletra.app.ui.theme.TextMain
import com.pelletra.app.ui.theme.TextMuted
import kotlin.math.roundToLong

/**
 * Offer list for one network. Tapping a row opens the shared OfferDetailModal.
 */
@Composable
fun OffersScreen(
    network: String,
    title: String,
    onOpenWeb: (String, String) -> Unit,
    onBack: () -> Unit,
    model: OffersViewModel = hiltViewModel(),
) {
    // Keyed on network, so load runs on first composition and again only when network changes, not
    // on every recomposition; the retry button calls load directly.
    LaunchedEffect(network) { model.load(network) }
    // Null means no modal is shown; remember keeps the choice across recompositions but not across
    // a configuration change.
    var selected by remember { mutableStateOf<OfferDto?>(null) }
    // Read here because LocalContext is only available during composition, while the onOpen lambda
    // that needs it runs later.
    val ctx = LocalContext.current

    Scaffold(
        topBar = { ScreenHeader(title.ifBlank { "Offers" }, onBack) },
        containerColor = BgBase,
    ) { inner ->
        Box(modifier = Modifier.fillMaxSize().padding(inner)) {
            // Branches are tried in order, and the spinner and error only win while the list is
            // empty, so a reload that is running or fails keeps the already loaded offers on
            // screen.
            when {
                model.loading && model.offers.isEmpty() ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center), color = Primary)

                // For example, loading false, error set and no offers shows this column; the same
                // error with offers loaded falls through to the list.
                model.error != null && model.offers.isEmpty() ->
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The branch condition has just checked error for null, so the !! depends
                        // on it being unchanged at this point.
                        Text(model.error!!, color = Danger)
                        Button(
                            onClick = { model.load(network) },
                            modifier = Modifier.padding(top = 8.dp),
                            content = ComposableSingletonsOffersScreenKt.retryButtonLabel,
                        )
                    }

                // Reached when nothing is loading and there is no error yet the list is empty,
                // such as a load that returned zero offers.
                model.offers.isEmpty() ->
                    Text(
                        "No offers available right now.",
                        modifier = Modifier.align(Alignment.Center),
                        color = TextMuted,
                    )

                else ->
                    LazyColumn(
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Keying by id keeps each row tied to its offer when the list changes;
                        // LazyColumn requires these keys to be unique within the list.
                        items(model.offers, key = { it.id }) { offer ->
                            OfferCard(offer, model.currency) { selected = offer }
                        }
                    }
            }
        }
    }

    // Composed after the Scaffold so the modal sits over the screen, and it shows whatever offer
    // was last tapped until selected is reset.
    selected?.let { offer ->
        OfferDetailModal(
            offer = offer,
            currency = model.currency,
            onOpen = {
                openOfferInBrowser(ctx, offer.url)
                selected = null
            },
            onDismiss = { selected = null },
        )
    }
}

/**
 * Draws one tappable row: a thumbnail or initial tile, the title with an optional one-line
 * description and event badge, and the payout aligned at the end.
 */
@Composable
private fun OfferCard(offer: OfferDto, currency: String, onClick: () -> Unit) {
    // Null and empty both count as no events, so offer.events!! below only runs when the list
    // exists and has items.
    val hasEvents = !offer.events.isNullOrEmpty()
    // Remembered per name so the HTML conversion is not repeated on every recomposition of the
    // same offer.
    val title = remember(offer.name) { offer.name.htmlToText() }
    // Prefer the description; fall back to the category when it is missing or blank.
    val desc = offer.description?.htmlToText()?.takeIf { it.isNotBlank() }
        ?: offer.category?.htmlToText()?.takeIf { it.isNotBlank() }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(BgCard)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Fixed 58dp tile that holds either the thumbnail or a letter fallback.
        Box(
            modifier = Modifier.size(58.dp).clip(RoundedCornerShape(14.dp)).background(Subtle),
            contentAlignment = Alignment.Center,
        ) {
            if (!offer.thumbnail.isNullOrBlank()) {
                AsyncImage(
                    model = offer.thumbnail,
                    contentDescription = offer.name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(58.dp).clip(RoundedCornerShape(14.dp)),
                )
            } else {
                // Uses the converted title, so markup never shows; a blank title gives an empty
                // tile.
                Text(
                    title.take(1).uppercase(),
                    color = Primary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        // Weight 1 gives this column the width left over after the tile and payout text, keeping
        // the payout pinned to the end.
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(3.dp)) {
            Text(
                text = title,
                color = TextMain,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 2,
            )
            if (desc != null) {
                Text(
                    text = desc,
                    color = TextMuted,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            if (hasEvents) MultiEventBadge(offer.events!!.size)
        }

        // Payout is rounded to a whole number, so 12.6 shows as "+13 " plus the currency, or "Up
        // to 13 " plus the currency when the offer has events.
        val payoutText = (if (hasEvents) "Up to " else "+") + offer.payout.roundToLong() + " " + currency
        Text(
            text = payoutText,
            color = Primary,
            fontSize = 14.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.End,
            lineHeight = 18.sp,
        )
    }
}
