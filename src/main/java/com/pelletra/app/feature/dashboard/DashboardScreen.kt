/*
 * Renders the home dashboard from a DashboardViewModel: a header with a greeting, a coin chip and
 * an unread-notification dot, then a scrolling body with a balance card, a streak banner, a
 * trending offer, quick actions and up to three featured offers. Data flows one way. The screen
 * reads username, data, loading, error, currency, rate and unreadNotifications from the model, and
 * calls model.load for both pull-to-reload and Retry. Navigation leaves through the callback
 * parameters. Offers are split by position between the trending row and the grid, and tapping
 * either stores the offer in local selectedOffer state, which shows OfferDetailModal until it is
 * opened or dismissed. The private composables below hold no state and only draw the values passed
 * to them.
 */
package com.pelletra.app.feature.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.pelletra.app.core.network.dto.OfferDto
import com.pelletra.app.ui.components.CoinBalanceChip
import com.pelletra.app.ui.components.OfferDetailModal
import com.pelletra.app.ui.components.PullToReloadBox
import com.pelletra.app.ui.components.SectionHeader
import com.pelletra.app.ui.components.TabHeader
import com.pelletra.app.ui.components.brandBrush
import com.pelletra.app.ui.components.formatCoins
import com.pelletra.app.ui.components.htmlToText
import com.pelletra.app.ui.components.openOfferInBrowser
import com.pelletra.app.ui.theme.accentBlue
import com.pelletra.app.ui.theme.accentCyan
import com.pelletra.app.ui.theme.accentPink
import com.pelletra.app.ui.theme.accentViolet
import com.pelletra.app.ui.theme.amber
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.danger
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.subtle
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted
import kotlin.math.roundToLong

/**
 * The only state this screen owns is selectedOffer; every navigation target is a lambda from the
 * caller, so the screen only decides which callback a tap fires. The model defaults to
 * hiltViewModel(), so callers normally leave it out and can pass another instance explicitly.
 */
@Composable
fun DashboardScreen(
    onSpin: () -> Unit,
    onDailyBonus: () -> Unit,
    onReferral: () -> Unit,
    onRewards: () -> Unit,
    onLeaderboard: () -> Unit,
    onWatchEarn: () -> Unit,
    onEarn: () -> Unit,
    onNotifications: () -> Unit,
    onOpenWeb: (String, String) -> Unit,
    model: DashboardViewModel = hiltViewModel(),
) {
    // Tapping any offer in the dashboard opens the detail modal rather than
    // opening the link directly.
    var selectedOffer by remember { mutableStateOf<OfferDto?>(null) }
    // The context is read here, during composition, because the modal's onOpen lambda runs later
    // from a click, where LocalContext can no longer be read.
    val context = LocalContext.current

    // The header subtitle drops the name when username is blank, so both "" and "   " give the
    // plain greeting.
    Scaffold(
        topBar = {
            TabHeader(
                "Home",
                if (model.username.isNotBlank()) "Welcome back, ${model.username}! 👋" else "Welcome back! 👋",
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Before the first load finishes, data is null and the chip shows 0.0 instead
                    // of waiting for a value.
                    CoinBalanceChip(model.data?.balance ?: 0.0)
                    // Box stacks its children, so the unread dot declared after the bell is drawn
                    // over it.
                    Box {
                        Icon(
                            Icons.Filled.Notifications, "Notifications",
                            modifier = Modifier.clip(RoundedCornerShape(50)).clickable(onClick = onNotifications)
                                .padding(8.dp).size(24.dp),
                            tint = textMuted,
                        )
                        // The dot carries no count: 1 unread and 50 unread look the same, and 0
                        // hides it entirely.
                        if (model.unreadNotifications > 0) {
                            // TopEnd with a 6dp inset places the 9dp dot over the bell's
                            // upper-right corner, inside the bell's 8dp padding ring.
                            Box(
                                modifier = Modifier.align(Alignment.TopEnd).padding(top = 6.dp, end = 6.dp)
                                    .size(9.dp).clip(RoundedCornerShape(50)).background(danger),
                            )
                        }
                    }
                }
            }
        },
    ) { padding ->
        PullToReloadBox(
            isRefreshing = model.loading,
            onReload = model::load,
            modifier = Modifier.fillMaxSize().padding(padding),
        ) {
            // Branch order matters: the spinner and the error view replace the content only while
            // data is null. After one successful load, a later reload or failed reload keeps the
            // old dashboard on screen, and PullToReloadBox shows the refresh through isRefreshing.
            when {
                model.loading && model.data == null ->
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center), color = primary,
                    )
                // Retry calls the same model.load that pull-to-reload uses, so both paths share
                // one loading and error flow.
                model.error != null && model.data == null ->
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(model.error!!, color = danger)
                        Button(onClick = model::load, modifier = Modifier.padding(top = 8.dp)) {
                            Text("Retry")
                        }
                    }
                else -> {
                    // This path is also reached when nothing is loading, no error is set and data
                    // is still null; the early return then leaves the box empty instead of drawing
                    // a blank layout.
                    val data = model.data ?: return@PullToReloadBox
                    // featuredOffers is used by position: index 0 feeds the Trending row, indices
                    // 1 to 3 feed the grid, and offers past index 3 are not shown on this screen.
                    val offers = data.featuredOffers
                    Column(
                        modifier = Modifier.fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // The three amounts come from the loaded data, while currency and rate are
                        // read from the model itself.
                        HeroBalance(
                            balance = data.balance,
                            todayEarnings = data.todayEarnings,
                            totalEarnings = data.totalEarnings,
                            currency = model.currency,
                            rate = model.rate,
                        )
                        // The banner shares onEarn with the Offers quick action and both "View
                        // all" links, so all four lead to the same destination.
                        StreakBanner(onClick = onEarn)

                        // Trending — hero offer
                        offers.firstOrNull()?.let { top ->
                            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                                SectionHeader("Trending", "View all", onEarn)
                                // Tapping the row stores this exact offer, and the modal below
                                // then shows it.
                                TrendingOfferRow(top, model.currency) { selectedOffer = top }
                            }
                        }

                        // Quick actions
                        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                            SectionHeader("Quick actions")
                            // Each row holds exactly three weight(1f) cells, so every cell gets
                            // one third of the row width after the two 10dp gaps.
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                QuickAction("🎁", "Daily Bonus", "Claim reward", amber,
                                    Modifier.weight(1f), onDailyBonus)
                                QuickAction("🎡", "Daily Spin", "Spin to win", accentViolet,
                                    Modifier.weight(1f), onSpin)
                                QuickAction("👥", "Invite", "Earn together", accentBlue,
                                    Modifier.weight(1f), onReferral)
                            }
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                QuickAction("🎯", "Offers", "Complete offers", primary,
                                    Modifier.weight(1f), onEarn)
                                // The middle slot of the second row depends on the adsEnabled flag
                                // in the loaded data: enabled leads to Watch & Earn, disabled
                                // leads to Rewards. Either way the row keeps three cells.
                                if (data.adsEnabled) {
                                    QuickAction("🎬", "Watch & Earn", "Earn coins", accentPink,
                                        Modifier.weight(1f), onWatchEarn)
                                } else {
                                    QuickAction("🛍️", "Rewards", "Redeem coins", accentPink,
                                        Modifier.weight(1f), onRewards)
                                }
                                QuickAction("🏆", "Leaderboard", "Top earners", accentCyan,
                                    Modifier.weight(1f), onLeaderboard)
                            }
                        }

                        // Featured offers grid
                        val grid = offers.drop(1).take(3)
                        // Example: 5 offers give a grid of offers 1, 2 and 3; 2 offers give only
                        // offer 1; 0 or 1 offer leaves the grid empty, so the whole section,
                        // header included, is skipped.
                        if (grid.isNotEmpty()) {
                            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                                SectionHeader("Featured offers", "View all", onEarn)
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    // Each card's tap stores its own offer in selectedOffer, which
                                    // opens the same modal the trending row uses.
                                    grid.forEach { offer ->
                                        FeaturedOfferCard(
                                            offer, model.currency,
                                            Modifier.weight(1f),
                                        ) { selectedOffer = offer }
                                    }
                                    // Keep cards the same width when fewer than three are shown
                                    repeat(3 - grid.size) {
                                        // Example: one card plus two weight(1f) spacers splits the
                                        // row into thirds, so the lone card keeps the width it
                                        // would have among three.
                                        Spacer(Modifier.weight(1f))
                                    }
                                }
                            }
                        }
                        // Adds 120dp of scrollable room after the last section, so it can be
                        // scrolled up past the bottom edge.
                        Spacer(Modifier.height(120.dp))
                    }
                }
            }
        }
    }

    // Detail modal for the tapped offer.
    selectedOffer?.let { offer ->
        OfferDetailModal(
            offer = offer,
            currency = model.currency,
            onOpen = {
                openOfferInBrowser(context, offer.url)
                selectedOffer = null
            },
            onDismiss = { selectedOffer = null },
        )
    }
}

// ── Hero balance ─────────────────────────────────────────────────────────────────

@Composable
private fun HeroBalance(
    balance: Double,
    todayEarnings: Double,
    totalEarnings: Double,
    currency: String,
    rate: Double,
) {
    // The wallet icon is declared first and drawn at 18% alpha, so it sits behind the balance text
    // as a watermark in the top-right corner.
    Box(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp))
            .background(brandBrush())
            .padding(20.dp),
    ) {
        Icon(
            Icons.Filled.AccountBalanceWallet, null,
            modifier = Modifier.size(96.dp).align(Alignment.TopEnd),
            tint = Color.White.copy(alpha = 0.18f),
        )
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("Available balance", color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
            Text(
                "${formatCoins(balance)} $currency",
                color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.ExtraBold,
            )
            // The USD line appears only for a positive rate, which also keeps the division away
            // from zero. The value is balance divided by rate, rounded to two decimals: 2500 coins
            // at a rate of 1000 shows "≈ $2.50 USD".
            if (rate > 0) {
                Text(
                    "≈ \$${"%.2f".format(balance / rate)} USD",
                    color = Color.White.copy(alpha = 0.85f), fontSize = 14.sp,
                )
            }
            Spacer(Modifier.height(12.dp))
            // The stats strip sits on a 20% black tint over the brand gradient and spans the full
            // card width inside its 20dp padding.
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))
                    .background(Color.Black.copy(alpha = 0.20f)).padding(14.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.Top,
            ) {
                EarnStat("📈", "Today earned", todayEarnings, currency,
                    Modifier.weight(1f))
                // A 1dp by 40dp divider sits between the two weighted stats, which split the
                // remaining width equally.
                Box(
                    modifier = Modifier.width(1.dp).height(40.dp)
                        .background(Color.White.copy(alpha = 0.18f)),
                )
                EarnStat("📊", "Total earned", totalEarnings, currency,
                    Modifier.weight(1f))
            }
        }
    }
}

/**
 * Draws three stacked lines: the label, the amount formatted with formatCoins, and the unit on its
 * own line. HeroBalance passes the currency as the unit.
 */
@Composable
private fun EarnStat(icon: String, label: String, amount: Double, unit: String, modifier: Modifier = Modifier) {
    // The modifier from the caller carries weight(1f); the icon tile starts from a fresh Modifier,
    // so the weight does not leak into it.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        Box(
            modifier = Modifier.size(34.dp).clip(RoundedCornerShape(10.dp))
                .background(Color.White.copy(alpha = 0.16f)),
            contentAlignment = Alignment.Center,
        ) { Text(icon, fontSize = 15.sp) }
        Column {
            Text(label, color = Color.White.copy(alpha = 0.80f), fontSize = 11.sp, maxLines = 1)
            Text(formatCoins(amount), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(unit, color = Color.White.copy(alpha = 0.70f), fontSize = 10.sp)
        }
    }
}

// ── Streak banner ────────────────────────────────────────────────────────────────

@Composable
private fun StreakBanner(onClick: () -> Unit) {
    // The banner text is fixed and does not read streak data; only its button reacts to input.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(bgCard).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Box(
            modifier = Modifier.size(40.dp).clip(RoundedCornerShape(12.dp))
                .background(primary.copy(alpha = 0.16f)),
            contentAlignment = Alignment.Center,
        ) { Text("🔥", fontSize = 18.sp) }
        Column(modifier = Modifier.weight(1f)) {
            Text("Keep it up!", color = primary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text(
                "Complete offers and surveys to earn more coins.",
                color = textMuted, fontSize = 12.sp,
            )
        }
        // Only the "Start earning" pill is clickable, not the whole banner. It is clipped before
        // clickable so the touch ripple stays inside the rounded shape.
        Box(
            modifier = Modifier.clip(RoundedCornerShape(12.dp))
                .background(primary.copy(alpha = 0.16f))
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center,
        ) { Text("Start earning", color = primary, fontSize = 13.sp, fontWeight = FontWeight.Bold) }
    }
}

// ── Trending offer row ───────────────────────────────────────────────────────────

@Composable
private fun TrendingOfferRow(offer: OfferDto, currency: String, onClick: () -> Unit) {
    // The whole row is clickable. Clip comes before clickable so the ripple follows the 16dp
    // corners, and padding comes last so the inset is part of the tap area.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(bgCard)
            .clickable(onClick = onClick).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The trending thumbnail is 56dp, larger than the 48dp used in grid cards.
        OfferThumb(offer.thumbnail, offer.name, 56.dp)
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // weight(1f, fill = false) lets a long name shrink and end in an ellipsis while
                // the TOP badge stays visible. A short name takes only its own width, so the badge
                // sits right after it.
                Text(
                    htmlToText(offer.name),
                    modifier = Modifier.weight(1f, fill = false),
                    color = textMain, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
                Box(
                    modifier = Modifier.clip(RoundedCornerShape(50)).background(amber.copy(alpha = 0.2f))
                        .padding(horizontal = 7.dp, vertical = 2.dp),
                ) { Text("★ TOP", color = amber, fontSize = 9.sp, fontWeight = FontWeight.Bold) }
            }
            Spacer(Modifier.height(2.dp))
            // Shares offerSubtitle with the grid cards, so both show the same grey line for a
            // given offer.
            Text(offerSubtitle(offer), color = textMuted, fontSize = 12.sp, maxLines = 1,
                overflow = TextOverflow.Ellipsis)
        }
        // The payout is rounded to a whole number with roundToLong, which rounds halves up: 12.5
        // shows "+13" and 12.4 shows "+12". The currency goes on a second line, and the text is
        // right-aligned.
        Text(
            "+${offer.payout.roundToLong()}\n$currency",
            color = primary, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.End, lineHeight = 18.sp,
        )
    }
}

// ── Quick action cell ────────────────────────────────────────────────────────────

@Composable
private fun QuickAction(
    icon: String, title: String, subtitle: String, color: Color,
    modifier: Modifier = Modifier, onClick: () -> Unit,
) {
    // The caller's modifier comes first, so its weight applies before clip, background and click.
    // Padding comes last, so the 12dp inset is part of the clickable area.
    Column(
        modifier = modifier.clip(RoundedCornerShape(16.dp)).background(bgCard)
            .clickable(onClick = onClick).padding(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The icon tile uses the passed color at 16% alpha, so each action gets its own tint
        // behind the same emoji size.
        Box(
            modifier = Modifier.size(38.dp).clip(RoundedCornerShape(11.dp))
                .background(color.copy(alpha = 0.16f)),
            contentAlignment = Alignment.Center,
        ) { Text(icon, fontSize = 17.sp) }
        Spacer(Modifier.height(8.dp))
        // Title and subtitle are each capped at one line with an ellipsis, so long text cannot
        // make one cell taller than its neighbours.
        Text(title, color = textMain, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, maxLines = 1,
            overflow = TextOverflow.Ellipsis)
        Text(subtitle, color = textMuted, fontSize = 11.sp, maxLines = 1,
            overflow = TextOverflow.Ellipsis)
    }
}

// ── Featured offer grid card ─────────────────────────────────────────────────────

@Composable
private fun FeaturedOfferCard(offer: OfferDto, currency: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Uses the same card chrome as QuickAction. The offer name gets up to two lines here, against
    // one line in the trending row.
    Column(
        modifier = modifier.clip(RoundedCornerShape(16.dp)).background(bgCard)
            .clickable(onClick = onClick).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The thumbnail here is 48dp, and it is laid out through the same fallback rules as the
        // trending row.
        OfferThumb(offer.thumbnail, offer.name, 48.dp)
        Text(
            htmlToText(offer.name), color = textMain, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 2, overflow = TextOverflow.Ellipsis,
        )
        Text(offerSubtitle(offer), color = textMuted, fontSize = 11.sp, maxLines = 1,
            overflow = TextOverflow.Ellipsis)
        // Rounded the same way as the trending payout, but the currency stays on the same line:
        // 7.5 with currency "coins" shows "+8 coins".
        Text(
            "+${offer.payout.roundToLong()} $currency", color = primary, fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

// ── Shared helpers ───────────────────────────────────────────────────────────────

@Composable
private fun OfferThumb(thumbnail: String?, name: String, size: Dp) {
    // The box is sized, clipped and filled before the image is placed, so the subtle background
    // shows wherever the image does not draw.
    Box(
        modifier = Modifier.size(size).clip(RoundedCornerShape(12.dp)).background(subtle),
        contentAlignment = Alignment.Center,
    ) {
        // Null, empty or whitespace-only thumbnails fall back to a letter tile. A name of "chess
        // quest" shows "C", and an empty name gives empty text.
        if (!thumbnail.isNullOrBlank()) {
            // ContentScale.Crop fills the square and trims what overflows, so the tile keeps the
            // requested size whatever the image's aspect ratio is.
            AsyncImage(
                model = thumbnail, contentDescription = name,
                modifier = Modifier.size(size).clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop,
            )
        } else {
            // Uses the raw name, not htmlToText, so a name that starts with markup shows that
            // markup's first character.
            Text(name.take(1).uppercase(), color = primary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Takes the first usable source in a fixed order, so a description always wins over a category.
 * For example, a blank description with category "Games" gives "Games"; both blank with 4 events
 * gives "4 steps"; if all three are missing, the fixed text is returned.
 */
private fun offerSubtitle(o: OfferDto): String = when {
    // Description and category go through htmlToText, so they appear as plain text on a single
    // line in both cards.
    !o.description.isNullOrBlank() -> htmlToText(o.description)
    !o.category.isNullOrBlank() -> htmlToText(o.category)
    // Only the number of events is shown, not their contents; an empty list counts as missing and
    // falls through to the fixed text.
    !o.events.isNullOrEmpty() -> "${o.events.size} steps"
    else -> "Complete to earn"
}
