/*
 * Shows the rewards catalogue from RewardsViewModel and runs the redemption flow. Tapping a row
 * stores the reward in the shared selected state, which opens the delivery dialog. Confirming
 * stores the request in lastRedeem, calls vm.redeem and closes the dialog. The view model's
 * message then drives an outcome dialog, and lastRedeem lets a retryable failure resend the same
 * reward id and delivery text. When vm.showClaim is set the claim sheet is shown, and RewardRow
 * draws a single catalogue entry with its price and stock.
 */
package com.pelletra.app.feature.rewards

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
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelletra.app.core.network.dto.RewardDto
import com.pelletra.app.feature.auth.ClaimAccountSheet
import com.pelletra.app.ui.components.BalanceCard
import com.pelletra.app.ui.components.BrandField
import com.pelletra.app.ui.components.ImageTile
import com.pelletra.app.ui.components.ScreenHeader
import com.pelletra.app.ui.components.SecondaryButton
import com.pelletra.app.ui.components.formatCoins
import com.pelletra.app.ui.components.htmlToText
import com.pelletra.app.ui.theme.amber
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.danger
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted
import java.text.DateFormat
import java.util.Date

/**
 * Rewards catalogue: the balance, the rewards to redeem, a dialog asking where to deliver the
 * picked one, and the outcome of the last redemption.
 */
@Composable
fun RewardsScreen(
    onBack: () -> Unit,
    onOpenHistory: () -> Unit,
    vm: RewardsViewModel = hiltViewModel(),
) {
    // The reward whose redeem dialog is open; the rows set it through RewardsItemContent.
    val selected = remember { mutableStateOf<RewardDto?>(null) }
    // The last request sent, so a "verification unavailable" failure can be retried as is.
    var lastRedeem by remember { mutableStateOf<Pair<Int, String>?>(null) }

    // The Scaffold padding goes to the Box, so the content starts below the header.
    Scaffold(
        topBar = { ScreenHeader("Rewards", onBack) },
        containerColor = bgBase,
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // Read once, so every branch and the remembered row content use the same list.
            val rewards = vm.rewards
            // The spinner and the error view only replace the list while it is empty, so a reload
            // keeps the old catalogue on screen.
            when {
                // Loading beats an error while the list is empty; once rewards exist, both fall
                // through to the list.
                vm.loading && rewards.isEmpty() ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center), color = primary)
                vm.error != null && rewards.isEmpty() ->
                    Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                        // The branch condition has just checked that error is not null.
                        Text(vm.error!!, color = danger)
                        Button(
                            onClick = { vm.load() },
                            modifier = Modifier.padding(top = 8.dp),
                            content = rewardsRetryLambda,
                        )
                    }
                else -> {
                    // Rebuilt only when the list or the view model instance changes; selected is
                    // passed as the state object itself, not its value, so the rows can write to
                    // it.
                    val itemContent = remember(rewards, vm) { RewardsItemContent(rewards, vm, selected) }
                    // The bottom padding keeps the last row clear of the app's bottom bar.
                    LazyColumn(
                        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 120.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // The balance card heads the list in every case that reaches this branch.
                        item {
                            BalanceCard("Your balance", vm.balance, vm.currency, vm.rate) {
                                SecondaryButton("My redemptions", onOpenHistory, Modifier.fillMaxWidth().padding(top = 8.dp))
                            }
                        }
                        item(content = popularRewardsHeaderLambda)
                        // This branch also covers a finished load with no rewards and no error,
                        // which shows the header and a placeholder under the balance card.
                        if (rewards.isEmpty()) {
                            item(content = noRewardsTextLambda)
                        } else {
                            // Rows are built by index into rewards through the remembered
                            // itemContent; the key lambda selects each reward's id, so two rewards
                            // with one id would make LazyColumn throw.
                            items(
                                count = rewards.size,
                                key = RewardsItemKeyFunction<RewardDto>({ it.id }, rewards),
                                contentType = RewardsItemContentTypeFunction<RewardDto>(RewardsItemDefaultLambda, rewards),
                            ) { index -> itemContent(this, index) }
                        }
                    }
                }
            }
        }
    }

    // The dialog exists only while a reward is selected; every way of closing it resets selected
    // to null.
    selected.value?.let { reward ->
        // Keyed on the reward, so picking another one starts with an empty field.
        var delivery by remember(reward.id) { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { selected.value = null },
            title = { Text("Redeem ${htmlToText(reward.name)}") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text("This costs ${formatCoins(reward.cost)} ${vm.currency}. Where should we deliver it?")
                    // The delivery text is sent as typed; the confirm button stays disabled while
                    // it is blank or a redemption is already running.
                    BrandField(delivery, { delivery = it }, "Delivery info (email, wallet, phone)", Modifier.fillMaxWidth())
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        lastRedeem = reward.id to delivery
                        vm.redeem(reward.id, delivery)
                        selected.value = null
                    },
                    enabled = delivery.isNotBlank() && !vm.redeeming,
                    content = redeemButtonLambda,
                )
            },
            dismissButton = { TextButton(onClick = { selected.value = null }, content = cancelButtonLambda) },
        )
    }

    // The outcome of the last redemption, until the user closes it.
    vm.message?.let { msg ->
        AlertDialog(
            onDismissRequest = { vm.clearMessage() },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    // A success is shown in the primary colour, any other outcome in the normal
                    // text colour.
                    Text(msg, color = if (vm.success) primary else textMain)
                    // Date reads cooldownUntil as epoch milliseconds, and it is formatted in the
                    // device locale with a medium date and a short time.
                    vm.cooldownUntil?.let { until ->
                        Text(
                            "Next redemption available: " +
                                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(until)),
                            color = textMuted, fontSize = 13.sp,
                        )
                    }
                }
            },
            confirmButton = {
                if (vm.success) {
                    // After a success the main button clears the message and goes to the
                    // redemption history.
                    TextButton(onClick = { vm.clearMessage(); onOpenHistory() }) { Text("My redemptions") }
                } else {
                    // A failure with no retry offered gets only this button.
                    TextButton(onClick = { vm.clearMessage() }) { Text("OK") }
                }
            },
            dismissButton = {
                // redeem() clears the message itself, which closes this dialog until the new
                // outcome arrives.
                val retry = lastRedeem
                if (vm.canRetry && retry != null) {
                    // Resends the stored id and delivery text, not the dialog field, which has
                    // already closed.
                    TextButton(onClick = { vm.redeem(retry.first, retry.second) }, content = rewardsRetryLambda)
                } else if (vm.success) {
                    // A success gets a second button that only closes the dialog.
                    TextButton(onClick = { vm.clearMessage() }) { Text("OK") }
                }
            },
        )
    }

    // A redemption rejected for an incomplete profile: the sheet secures the account, then the
    // view model resends the same request.
    if (vm.showClaim) {
        // The sheet is shown only while vm.showClaim is true; both of its callbacks go to the view
        // model.
        ClaimAccountSheet(onDismiss = vm::dismissClaim, onClaimed = vm::onClaimed)
    }
}


/** One catalogue entry; the whole row opens the redeem dialog. */
@Composable
internal fun RewardRow(reward: RewardDto, currency: String, onClick: () -> Unit) {
    // The name is converted from HTML once and used for both the title and the image tile.
    val title = htmlToText(reward.name)
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(bgCard)
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ImageTile(reward.image, title, 56.dp, 12.dp, 20.sp)
        Column(Modifier.weight(1f)) {
            Text(
                title,
                color = textMain, fontWeight = FontWeight.SemiBold, fontSize = 15.sp,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // A null or blank description drops the line entirely; a longer one stops at two
            // lines.
            reward.description?.takeIf { it.isNotBlank() }?.let {
                Text(
                    htmlToText(it),
                    color = textMuted, fontSize = 12.sp,
                    maxLines = 2, overflow = TextOverflow.Ellipsis,
                )
            }
            // A negative stock means unlimited, so only a counted stock is shown.
            if (reward.stock >= 0) {
                // Stock 0 reads "Out of stock" in the danger colour; stock 3 reads "3 left" in
                // amber.
                Text(
                    if (reward.stock == 0) "Out of stock" else "${reward.stock} left",
                    color = if (reward.stock == 0) danger else amber, fontSize = 11.sp,
                )
            }
        }
        // The price sits outside the weighted column, so it keeps its full width and the text
        // beside it is cut first.
        Text(
            "${formatCoins(reward.cost)} $currency",
            color = primary, fontSize = 14.sp, fontWeight = FontWeight.Bold,
        )
    }
}
