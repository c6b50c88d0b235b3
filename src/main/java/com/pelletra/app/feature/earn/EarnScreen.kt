/*
 * Renders the Earn tab from EarnViewModel state. It shows a loading, error or empty placeholder,
 * or else one scrolling list holding an offerwall section and a featured-offer section. Wall rows
 * receive both navigation callbacks, the activity, the model, the snackbar and a coroutine scope.
 * Featured rows receive the shared detailOffer state, and a non-null value there shows
 * OfferDetailModal over the screen. styleFor cycles card gradients by position, while
 * OfferwallCard and FeaturedOfferRow each draw a single row.
 */
package com.pelletra.app.feature.earn

import android.app.Activity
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelletra.app.core.ads.SdkLauncher
import com.pelletra.app.core.network.dto.OfferDto
import com.pelletra.app.core.network.dto.OfferwallDto
import com.pelletra.app.ui.components.CoinBalanceChip
import com.pelletra.app.ui.components.ImageTile
import com.pelletra.app.ui.components.OfferDetailModal
import com.pelletra.app.ui.components.TabHeader
import com.pelletra.app.ui.components.htmlToText
import com.pelletra.app.ui.components.openOfferInBrowser
import com.pelletra.app.ui.theme.accentBlue
import com.pelletra.app.ui.theme.accentCyan
import com.pelletra.app.ui.theme.accentPink
import com.pelletra.app.ui.theme.accentViolet
import com.pelletra.app.ui.theme.amber
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.danger
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted
import kotlin.math.roundToLong

/**
 * Earn tab: the offerwall networks, then the featured offers. A tapped featured offer opens the
 * shared OfferDetailModal; a tapped wall opens as [open] decides.
 */
@Composable
fun EarnScreen(
    onOpenNetwork: (String, String) -> Unit,
    onOpenOffer: (String, String) -> Unit,
    model: EarnViewModel = hiltViewModel(),
) {
    // The SDK walls need the hosting Activity, which is the composition's context here.
    val activity = LocalContext.current as Activity
    // Kept across recompositions and handed to the wall rows together with scope.
    // SnackbarHostState.showSnackbar suspends, so showing a message from a click needs a coroutine
    // scope.
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Null means no modal. Featured rows receive this state, and both modal callbacks reset it, so
    // at most one offer detail is open at a time.
    val detailOffer = remember { mutableStateOf<OfferDto?>(null) }

    Scaffold(
        topBar = {
            TabHeader("Earn", "Complete offers and surveys to earn ${model.currency}") {
                CoinBalanceChip(model.balance)
            }
        },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = bgBase,
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The spinner and the error view only replace the screen while no walls are listed,
            // so a reload keeps the old list on screen.
            when {
                // The spinner shows only when loading with both lists empty. With either list
                // filled, a reload leaves the list in place.
                model.loading && model.networks.isEmpty() && model.featured.isEmpty() ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center), color = primary)

                // This check looks only at networks. With an error, no walls and, say, three
                // featured offers, the error view wins and the featured offers are not shown.
                model.error != null && model.networks.isEmpty() ->
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The branch condition has just confirmed that error is non-null.
                        Text(model.error!!, color = danger)
                        // Retry calls load again; the button label is a shared composable held
                        // outside this function.
                        Button(
                            onClick = model::load,
                            modifier = Modifier.padding(top = 8.dp),
                            content = ComposableSingletonsEarnScreenKt.retryButtonLabel,
                        )
                    }

                // Reached only when both earlier branches fail, such as a finished load with no
                // error that returned two empty lists.
                model.networks.isEmpty() && model.featured.isEmpty() ->
                    Text(
                        "No offers available right now.",
                        modifier = Modifier.align(Alignment.Center),
                        color = textMuted,
                    )

                else -> {
                    // Each list is read once, so the count, the key lookups and the row content
                    // all index the same list during this composition.
                    val networks = model.networks
                    val featured = model.featured
                    // The bottom padding keeps the last row clear of the app's bottom bar.
                    LazyColumn(
                        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 120.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Each section, header included, is left out when its list is empty. A
                        // screen with only featured offers therefore starts at the featured
                        // header.
                        if (networks.isNotEmpty()) {
                            item(content = ComposableSingletonsEarnScreenKt.topOfferwallsHeader)
                            // Rows are keyed by wall slug, and LazyColumn requires unique keys, so
                            // the slugs in one list must all differ.
                            items(
                                count = networks.size,
                                key = OfferwallItemKey({ _, dto -> (dto as OfferwallDto).slug }, networks),
                                contentType = OfferwallContentType(networks),
                                itemContent = offerwallItemContent(
                                    networks, onOpenNetwork, onOpenOffer, activity, model, scope, snackbar,
                                ),
                            )
                        }
                        if (featured.isNotEmpty()) {
                            item(content = ComposableSingletonsEarnScreenKt.featuredOffersHeader)
                            // Featured rows are keyed by offer id, which must be unique within the
                            // list for the same reason.
                            items(
                                count = featured.size,
                                key = FeaturedItemKey({ _, dto -> (dto as OfferDto).id }, featured),
                                contentType = FeaturedContentType(featured),
                                itemContent = featuredItemContent(featured, model, detailOffer),
                            )
                        }
                    }
                }
            }
        }
    }

    // Both open and dismiss clear the picked offer, so the modal closes.
    detailOffer.value?.let { offer ->
        OfferDetailModal(
            offer = offer,
            currency = model.currency,
            onOpen = {
                openOfferInBrowser(activity, offer.url)
                detailOffer.value = null
            },
            onDismiss = { detailOffer.value = null },
        )
    }
}

/** Card gradients, cycled by list position. */
private val cardStyles = listOf(
    CardStyle(listOf(primary, accentBlue)),
    CardStyle(listOf(accentViolet, accentPink)),
    CardStyle(listOf(accentBlue, accentCyan)),
    CardStyle(listOf(amber, accentPink)),
)

/**
 * Position 0 gets the first gradient, and position 5 gets the second, since 5 % 4 is 1. The index
 * must not be negative, as a negative remainder falls outside the list.
 */
internal fun styleFor(index: Int): CardStyle = cardStyles[index % cardStyles.size]

/**
 * Opens a wall: an unavailable one only gets its reason, an "sdk" one goes through its bundled
 * SDK, an iframe one opens its URL in the web screen (or the browser when [OfferwallDto.openExternal]).
 * An iframe wall without a URL opens the app's own offer list for that network.
 */
internal fun open(
    dto: OfferwallDto,
    onOpenOffers: (String, String) -> Unit,
    onOpenWeb: (String, String) -> Unit,
    activity: Activity,
    userId: String,
    notify: (String) -> Unit,
) {
    // Read once into a local, so that after the isNullOrBlank check, url is known to be a non-null
    // String in the later branches.
    val url = dto.iframeUrl
    // Branch order decides the outcome. An unavailable wall never launches, even if it is an SDK
    // wall, and an SDK wall goes through the SDK even when it also has an iframe URL.
    when {
        // A wall with no reason gets a generic message built from its name.
        !dto.available -> notify(dto.unavailableReason ?: "${dto.name} is not available right now.")
        // The display type must equal sdk exactly; any other value falls through to the URL-based
        // branches.
        dto.displayType == "sdk" -> SdkLauncher.launch(activity, dto, userId, notify)
        // A null, empty or whitespace-only URL leads to the in-app offer list, identified by slug
        // and name.
        url.isNullOrBlank() -> onOpenOffers(dto.slug, dto.name)
        // openExternal is honoured only for walls that have a URL; otherwise the web screen gets
        // the URL and the wall name.
        dto.openExternal -> openOfferInBrowser(activity, url)
        else -> onOpenWeb(url, dto.name)
    }
}

/**
 * The gradient comes from the caller's CardStyle, so the card itself does not know its list
 * position.
 */
@Composable
internal fun OfferwallCard(dto: OfferwallDto, style: CardStyle, onClick: () -> Unit) {
    // An unavailable wall stays tappable (the tap shows why) but is drawn faded.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (dto.available) 1f else 0.5f)
            .clip(RoundedCornerShape(18.dp))
            .background(Brush.horizontalGradient(style.gradient))
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        ImageTile(dto.iconUrl, dto.name, 52.dp, 14.dp, 20.sp, Color.White.copy(alpha = 0.18f), Color.White)
        Column(Modifier.weight(1f)) {
            Text(
                dto.name, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // Available walls show a fixed subtitle. Unavailable ones show their reason or,
            // without one, the word Unavailable.
            Text(
                if (dto.available) "Offers & surveys" else dto.unavailableReason ?: "Unavailable",
                color = Color.White.copy(alpha = 0.8f), fontSize = 12.sp,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
        }
        // The Open pill has no click handler of its own, so a tap on it reaches the row's handler.
        Box(
            modifier = Modifier.clip(RoundedCornerShape(12.dp))
                .background(Color.Black.copy(alpha = 0.2f))
                .padding(horizontal = 12.dp, vertical = 8.dp),
        ) { Text("Open", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold) }
    }
}

@Composable
internal fun FeaturedOfferRow(dto: OfferDto, currency: String, isFirst: Boolean, onClick: () -> Unit) {
    // Description first, then category; blank text counts as missing.
    val desc = dto.description?.let { htmlToText(it) }?.takeIf { it.isNotBlank() }
        ?: dto.category?.let { htmlToText(it) }?.takeIf { it.isNotBlank() }
    // The whole card is the click target. The payout on the right reads +13 for 12.5 and +12 for
    // 12.4.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(bgCard)
            .clickable(onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ImageTile(dto.thumbnail, dto.name, 52.dp, 12.dp, 18.sp)
        Column(Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // The name passes through htmlToText. A weight with fill false lets it shrink only
                // when needed, so a short name keeps the badge right after it and a long one
                // ellipsizes before the badge.
                Text(
                    htmlToText(dto.name),
                    modifier = Modifier.weight(1f, fill = false),
                    color = textMain, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
                // Only the first featured offer carries the TOP badge.
                if (isFirst) {
                    Box(
                        modifier = Modifier.clip(RoundedCornerShape(50)).background(amber.copy(alpha = 0.2f))
                            .padding(horizontal = 7.dp, vertical = 2.dp),
                    ) { Text("★ TOP", color = amber, fontSize = 9.sp, fontWeight = FontWeight.Bold) }
                }
            }
            // When both description and category are missing or blank, the second line is left out
            // and the row shows only the name.
            if (desc != null) {
                Text(desc, color = textMuted, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        // Rounded to whole units, halves going up; the currency sits on a second line.
        Text(
            "+${dto.payout.roundToLong()}\n$currency",
            color = primary, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.End, lineHeight = 18.sp,
        )
    }
}
