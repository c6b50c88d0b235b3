/*
 * Renders a user's reward redemptions from a view model, with loading, error and empty states,
 * pull-to-reload, and one card per item. RedemptionHistoryScreen reads vm.loading, vm.error,
 * vm.items and vm.currency on each recomposition to pick a state. Pulling, and the retry button,
 * both call vm.load(). Each item goes to RedemptionCard with two callbacks: one opens a claim link
 * in the browser, and the other copies a note to the clipboard and shows a "Copied" snackbar.
 * RedemptionCard decides which optional sections to show from the item's fields, and StatusChip
 * turns the status string into a colored label.
 */
package com.pelletra.app.feature.rewards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.pelletra.app.core.network.dto.RedemptionDto
import com.pelletra.app.ui.components.GradientButton
import com.pelletra.app.ui.components.PullToReloadBox
import com.pelletra.app.ui.components.ScreenHeader
import com.pelletra.app.ui.components.formatCoins
import com.pelletra.app.ui.components.htmlToText
import com.pelletra.app.ui.components.openOfferInBrowser
import com.pelletra.app.ui.theme.accentBlue
import com.pelletra.app.ui.theme.amber
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.danger
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.subtle
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted
import kotlinx.coroutines.launch

/**
 * My Redemptions screen.
 *   - ContentCopy icon in an IconButton + "Copied" snackbar on tap.
 *   - Delivered redemptions show a "Claim reward" button opening the claim link.
 */
@Composable
fun RedemptionHistoryScreen(
    onBack: () -> Unit,
    vm: RedemptionHistoryViewModel = hiltViewModel(),
) {
    // The context and clipboard are read here, during composition, because the item callbacks run
    // later on click, where composition locals cannot be read.
    val ctx = LocalContext.current
    val clipboard = LocalClipboardManager.current
    // remember keeps one SnackbarHostState across recompositions. The coroutine scope is needed
    // because showSnackbar suspends, and onCopy is an ordinary click callback.
    val snackbar = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    Scaffold(
        topBar = { ScreenHeader(title = "Redemption history", onBack = onBack) },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = bgBase,
    ) { padding ->
        PullToReloadBox(
            isRefreshing = vm.loading,
            onReload = { vm.load() },
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
        ) {
            // The first matching branch wins. The spinner and the error only replace the content
            // while the list is empty, so a reload started with items on screen keeps the list
            // visible.
            when {
                vm.loading && vm.items.isEmpty() -> CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = primary,
                )
                vm.error != null && vm.items.isEmpty() -> Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The error text is shown as given, and the retry button calls the same load
                    // as the pull gesture.
                    Text(vm.error!!, color = danger)
                    Button(onClick = { vm.load() }, modifier = Modifier.padding(top = 8.dp), content = redemptionRetryLambda)
                }
                // This branch is reached only when the list is empty and the load is neither
                // running nor failed, which is a successful load of zero redemptions.
                vm.items.isEmpty() -> Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text("No redemptions yet", color = textMain, fontWeight = FontWeight.SemiBold)
                    Text(
                        "Rewards you redeem will show up here.",
                        color = textMuted,
                        fontSize = 13.sp,
                    )
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Keying rows by id keeps each row's state and position stable across reloads.
                    // Compose's lazy lists reject duplicate keys, so ids must be unique within
                    // vm.items.
                    items(vm.items, key = { it.id }) { r ->
                        RedemptionCard(
                            dto = r,
                            currency = vm.currency,
                            onClaim = { url -> openOfferInBrowser(ctx, url) },
                            onCopy = { text ->
                                clipboard.setText(AnnotatedString(text))
                                scope.launch { snackbar.showSnackbar("Copied") }
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds one redemption card: a header row with image, title, cost/date and status, then optional
 * delivery info, a copyable note, and a claim button. Each optional part appears only when its
 * field is present and not blank.
 */
@Composable
private fun RedemptionCard(
    dto: RedemptionDto,
    currency: String,
    onClaim: (String) -> Unit,
    onCopy: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(bgCard)
            .padding(12.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The reward name is converted from HTML to text. A null name, or one that is blank
            // after conversion, falls back to "Reward". The title is reused as the image
            // description, the initial and the header text.
            val title = dto.rewardName?.let { htmlToText(it) }?.takeIf { it.isNotBlank() } ?: "Reward"
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(subtle),
                contentAlignment = Alignment.Center,
            ) {
                // The image loads only for a non-blank URL. Otherwise the first letter of the
                // title is shown, so the fallback title "Reward" becomes "R".
                if (!dto.rewardImage.isNullOrBlank()) {
                    AsyncImage(
                        model = dto.rewardImage,
                        contentDescription = title,
                        modifier = Modifier.size(48.dp).clip(RoundedCornerShape(12.dp)),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Text(
                        title.take(1).uppercase(),
                        color = primary,
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp,
                    )
                }
            }
            // weight(1f) gives this column the width left over after the 48dp thumbnail and the
            // chip, which keeps the chip at the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    title,
                    color = textMain,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 15.sp,
                    maxLines = 1,
                )
                Spacer(Modifier.height(2.dp))
                // This line joins cost and date with " · ". take(10) keeps the first ten
                // characters of createdAt, which is the date part of an ISO-style timestamp. A
                // null createdAt is dropped by listOfNotNull, leaving only "<coins> <currency>".
                Text(
                    listOfNotNull("${formatCoins(dto.cost)} $currency", dto.createdAt?.take(10))
                        .joinToString(" · "),
                    color = textMuted,
                    fontSize = 12.sp,
                )
            }
            // The status chip sits last in the row, so it is placed after the weighted column.
            StatusChip(status = dto.status)
        }

        // Delivery info is capped at two lines, so long text is cut off rather than growing the
        // card.
        if (!dto.deliveryInfo.isNullOrBlank()) {
            Spacer(Modifier.height(8.dp))
            Text(
                "Delivery: ${dto.deliveryInfo}",
                color = textMuted,
                fontSize = 12.sp,
                maxLines = 2,
            )
        }

        // A blank note is treated like a missing one and renders nothing.
        dto.note?.takeIf { it.isNotBlank() }?.let { note ->
            Spacer(Modifier.height(8.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(subtle)
                    .padding(start = 12.dp, top = 4.dp, bottom = 4.dp),
            ) {
                // Notes on rejected redemptions are tinted with the danger color. Every other
                // status uses the normal text color.
                Text(
                    note,
                    color = if (dto.status == "rejected") danger else textMain,
                    fontSize = 13.sp,
                    modifier = Modifier.weight(1f),
                )
                // Tapping the icon passes the exact note text to onCopy, which the screen writes
                // to the clipboard.
                IconButton(onClick = { onCopy(note) }, content = copyIconLambda)
            }
        }

        // The claim button appears only when the status is exactly "delivered" and the link is not
        // blank. An "approved" item with a link shows no button.
        dto.claimLink
            ?.takeIf { dto.status == "delivered" && it.isNotBlank() }
            ?.let { link ->
                Spacer(Modifier.height(10.dp))
                // The link is passed unchanged to onClaim, which opens it in the browser.
                GradientButton(
                    text = "Claim reward",
                    onClick = { onClaim(link) },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
    }
}

/**
 * Draws a pill-shaped label whose text and color come from the redemption status.
 */
@Composable
private fun StatusChip(status: String) {
    // Matching is exact and case-sensitive. Any string not listed here, including null-like or
    // misspelled values such as "Delivered", is shown as Pending in amber.
    val (label, tint) = when (status) {
        "delivered" -> "Delivered" to primary
        "approved" -> "Approved" to accentBlue
        "rejected" -> "Rejected" to danger
        else -> "Pending" to amber
    }
    // The background is the same tint at 14% alpha. RoundedCornerShape(50) means 50 percent
    // corners, which gives a full pill shape at any label width.
    Text(
        text = label,
        color = tint,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier
            .clip(RoundedCornerShape(50))
            .background(tint.copy(alpha = 0.14f))
            .padding(horizontal = 10.dp, vertical = 4.dp),
    )
}
