/*
 * Renders the cashout tab from a CashoutViewModel: balance, methods, withdrawals, loading and
 * error state, and the result of the last request all come from the view model. The screen itself
 * holds only the form state in remember: the picked method id, the amount and account text, and
 * whether the confirmation dialog is open. The Withdraw button only opens that dialog, and
 * confirming passes the method id, account and the amount as typed text to vm.submit. The outcome
 * comes back through vm.message, vm.success, vm.cooldownUntil and vm.canRetry, and any edit to
 * either field clears it through vm.clearMessage. MethodRow and WithdrawalRow draw one entry each
 * from the DTO lists.
 */
package com.pelletra.app.feature.cashout

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelletra.app.core.network.dto.CashoutMethodDto
import com.pelletra.app.core.network.dto.WithdrawalDto
import com.pelletra.app.feature.auth.ClaimAccountSheet
import com.pelletra.app.ui.components.BalanceCard
import com.pelletra.app.ui.components.CoinBalanceChip
import com.pelletra.app.ui.components.GradientButton
import com.pelletra.app.ui.components.ImageTile
import com.pelletra.app.ui.components.PullToReloadBox
import com.pelletra.app.ui.components.SectionHeader
import com.pelletra.app.ui.components.TabHeader
import com.pelletra.app.ui.components.TintedPill
import com.pelletra.app.ui.components.formatCoins
import com.pelletra.app.ui.theme.amber
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.danger
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted
import java.text.DateFormat
import java.util.Date

import com.pelletra.app.ui.theme.primary

/**
 * The fixed slot contents below are top-level values, so the same lambda instance is passed to
 * each button or field on every recomposition.
 */
private val retryButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "Retry"
    )
}

private val cancelButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "Cancel"
    )
}

private val accountLabelLambda: @Composable () -> Unit = {
    Text(
        text = "Account (email / wallet address)"
    )
}

/**
 * Trailing label of the amount field; tapping it fills the field with the whole balance through
 * plain.
 */
private val maxButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "MAX",
        color = primary,
        fontWeight = FontWeight.Bold
    )
}

/**
 * Cashout tab: the balance, a method picked from the server config, the amount and account
 * fields, the result of the last request, and the withdrawal history.
 */
@Composable
fun CashoutScreen(vm: CashoutViewModel = hiltViewModel()) {
    // Null means no explicit pick. If a reload drops the picked id from vm.methods, method falls
    // back to the first entry while this keeps the old id.
    var methodId by remember { mutableStateOf<String?>(null) }
    // Raw text as typed; it goes to vm.submit unparsed. remember keeps these only while this
    // composable stays in composition.
    var amount by remember { mutableStateOf("") }
    var account by remember { mutableStateOf("") }
    // Gates the confirmation dialog drawn after the Scaffold.
    var confirming by remember { mutableStateOf(false) }
    // The picked method, or the first one until the user picks.
    val method = vm.methods.firstOrNull { it.id == methodId } ?: vm.methods.firstOrNull()

    Scaffold(
        topBar = {
            TabHeader("Cashout", "Turn your ${vm.currency} into real rewards") {
                // The header chip shows the same vm.balance as the BalanceCard below.
                CoinBalanceChip(vm.balance)
            }
        },
        containerColor = bgBase,
    ) { padding ->
        PullToReloadBox(vm.loading, vm::load, Modifier.fillMaxSize().padding(padding)) {
            // The spinner and the error view only replace the screen while nothing has loaded; a
            // reload keeps the old content on screen.
            when {
                // Both lists being empty counts as nothing loaded, so a server reply with no
                // methods and no withdrawals brings the full-screen spinner back on every reload.
                vm.loading && vm.methods.isEmpty() && vm.withdrawals.isEmpty() ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center), color = primary)
                // Checked after the loading branch, so while a reload runs the spinner wins over a
                // stale error.
                vm.error != null && vm.methods.isEmpty() && vm.withdrawals.isEmpty() ->
                    Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                        // vm.error is read again here as a state property; the branch condition
                        // has just checked it is not null.
                        Text(vm.error!!, color = danger)
                        // Same reload as the pull gesture: vm.load.
                        Button(
                            onClick = { vm.load() },
                            modifier = Modifier.padding(top = 8.dp),
                            content = retryButtonLambda,
                        )
                    }
                else -> Column(
                    Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    BalanceCard("Available balance", vm.balance, vm.currency, vm.rate)

                    SectionHeader("Payment method")
                    // With no methods, method is null, so the Withdraw button stays disabled and
                    // the dialog can never open.
                    if (vm.methods.isEmpty()) {
                        Text("No cashout methods available right now.", color = textMuted, fontSize = 13.sp)
                    } else {
                        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                            // Selection compares against the resolved method, so the first row
                            // shows as selected before any tap.
                            vm.methods.forEach { m ->
                                MethodRow(m, m.id == method?.id, vm.currency) { methodId = m.id }
                            }
                        }
                    }
                    // The larger of the app-wide minimum and the picked method's own minimum.
                    val minimum = maxOf(vm.minCashout, method?.min ?: 0.0)
                    // Example: minCashout 500 and a method min of 1000 show a minimum of 1000;
                    // with both at 0 the line is hidden.
                    if (minimum > 0) {
                        Text("Minimum cashout: ${formatCoins(minimum)} ${vm.currency}", color = textMuted, fontSize = 13.sp)
                    }

                    // Every edit clears the last result, so a stale message disappears as soon as
                    // the user changes the request.
                    OutlinedTextField(
                        value = amount,
                        onValueChange = { amount = it; vm.clearMessage() },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Amount (${vm.currency})") },
                        trailingIcon = {
                            TextButton(
                                onClick = { amount = plain(vm.balance); vm.clearMessage() },
                                content = maxButtonLambda,
                            )
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        singleLine = true,
                    )
                    // Free text; only its blankness is checked here, in the Withdraw button's
                    // enabled rule.
                    OutlinedTextField(
                        value = account,
                        onValueChange = { account = it; vm.clearMessage() },
                        modifier = Modifier.fillMaxWidth(),
                        label = accountLabelLambda,
                        singleLine = true,
                    )

                    // Shown whenever vm.message is set, whether the last request succeeded or
                    // failed.
                    vm.message?.let { msg ->
                        Column(
                            Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(bgCard).padding(14.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            // vm.success picks the colour: primary for success, danger otherwise.
                            Text(msg, color = if (vm.success) primary else danger, fontSize = 14.sp)
                            // until is treated as epoch milliseconds and formatted in the device
                            // locale, with a medium date and a short time.
                            vm.cooldownUntil?.let { until ->
                                Text(
                                    "Next cashout available: " +
                                        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(until)),
                                    color = textMuted, fontSize = 13.sp,
                                )
                            }
                            // The fields still hold the failed request: any edit clears the message.
                            if (vm.canRetry && method != null) {
                                // Retry skips the confirmation dialog and sends the current fields
                                // straight to vm.submit.
                                Button(onClick = { vm.submit(method.id, account, amount) }, content = retryButtonLambda)
                            }
                        }
                    }

                    // Only opens the dialog; enabled needs a method and non-blank fields, and
                    // loading mirrors vm.submitting.
                    GradientButton(
                        "Withdraw",
                        { confirming = true },
                        Modifier.fillMaxWidth(),
                        enabled = method != null && amount.isNotBlank() && account.isNotBlank(),
                        loading = vm.submitting,
                    )

                    // Rows come in the order of vm.withdrawals.
                    SectionHeader("Withdrawal history")
                    if (vm.withdrawals.isEmpty()) {
                        Text("No withdrawals yet.", color = textMuted, fontSize = 13.sp)
                    } else {
                        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                            // The label is looked up by method id among the current methods; an id
                            // not in that list is shown as the raw id.
                            vm.withdrawals.forEach { w ->
                                WithdrawalRow(w, vm.methods.firstOrNull { it.id == w.method }?.label ?: w.method, vm.currency)
                            }
                        }
                    }
                    // Keeps the last row clear of the app's bottom bar.
                    Spacer(Modifier.height(120.dp))
                }
            }
        }
    }

    // Drawn outside the Scaffold and only while a method exists, so the dialog always has a method
    // id to send.
    if (confirming && method != null) {
        // The text quotes the amount and account exactly as typed, and the fee sentence appears
        // only when feePercent is above 0. Confirm closes the dialog before calling vm.submit.
        AlertDialog(
            onDismissRequest = { confirming = false },
            title = { Text("Confirm withdrawal") },
            text = {
                Text(
                    "Withdraw $amount ${vm.currency} via ${method.label} to $account?" +
                        (if (method.feePercent > 0) " A ${formatCoins(method.feePercent)}% fee applies." else ""),
                )
            },
            confirmButton = {
                TextButton(onClick = { confirming = false; vm.submit(method.id, account, amount) }) {
                    Text("Withdraw", color = primary, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = { TextButton(onClick = { confirming = false }, content = cancelButtonLambda) },
        )
    }

    // A rejected withdrawal for an incomplete profile: the sheet secures the account, then the
    // view model resends the same request.
    if (vm.showClaim) {
        // Both callbacks go straight to the view model; the sheet holds none of the cashout form
        // state.
        ClaimAccountSheet(onDismiss = vm::dismissClaim, onClaimed = vm::onClaimed)
    }
}

/** [v] without a trailing ".0" or grouping, as the amount field takes it: 1500.0 gives "1500". */
private fun plain(v: Double): String = v.toBigDecimal().stripTrailingZeros().toPlainString()


/**
 * One selectable method card. The unselected border is drawn in bgCard, so the card keeps the same
 * size when selection toggles.
 */
@Composable
private fun MethodRow(m: CashoutMethodDto, selected: Boolean, currency: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(if (selected) primary.copy(alpha = 0.14f) else bgCard)
            .border(1.dp, if (selected) primary else bgCard, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ImageTile(m.iconUrl, m.label, 40.dp, 10.dp)
        Column(Modifier.weight(1f)) {
            Text(m.label, color = textMain, fontWeight = FontWeight.SemiBold, fontSize = 15.sp)
            // The fee part is never null, so the line is never empty. Example: min 0 and fee 0
            // read "No fee"; min 500 and fee 0 read "Min 500 <currency> · No fee", with the number
            // written by formatCoins.
            Text(
                listOfNotNull(
                    if (m.min > 0) "Min ${formatCoins(m.min)} $currency" else null,
                    if (m.feePercent > 0) "Fee ${formatCoins(m.feePercent)}%" else "No fee",
                ).joinToString(" · "),
                color = textMuted, fontSize = 12.sp,
            )
        }
    }
}

/**
 * One history entry; methodLabel is resolved by the caller from the method list.
 */
@Composable
private fun WithdrawalRow(w: WithdrawalDto, methodLabel: String, currency: String) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(bgCard).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Column(Modifier.weight(1f)) {
            Text("${formatCoins(w.amount)} $currency", color = textMain, fontWeight = FontWeight.SemiBold)
            // "<method> · <account>", then the date part of createdAt when there is one.
            Text("$methodLabel · ${w.account}", color = textMuted, fontSize = 12.sp, maxLines = 1)
            // Plain string slicing with no parsing or time zone conversion: an ISO-style value
            // keeps its date, hours and minutes, with the T replaced by a space, and a shorter
            // string is shown whole.
            w.createdAt?.let { Text(it.take(16).replace('T', ' '), color = textMuted, fontSize = 11.sp) }
        }
        // Status matching is exact; any other value is shown as sent, in the neutral colour.
        val tint = when (w.status) {
            "pending" -> amber
            "rejected", "cancelled" -> danger
            "approved", "paid", "completed" -> primary
            else -> textMuted
        }
        // The pill shows the raw status text, only the tint is mapped.
        TintedPill(w.status, tint)
    }
}
