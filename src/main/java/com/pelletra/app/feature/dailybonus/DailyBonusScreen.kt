/*
 * Shows the daily bonus from DailyBonusViewModel. DailyBonusScreen picks between a spinner, an
 * error view with retry, and Content, depending on whether a status has loaded. Content draws the
 * streak, the next reward, a four-column schedule grid of DayCell and a claim button wired to
 * model.claim. The claim result arrives as model.message, which a LaunchedEffect shows once in a
 * snackbar and then clears.
 */
package com.pelletra.app.feature.dailybonus

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelletra.app.core.network.dto.DailyBonusStatus
import com.pelletra.app.ui.components.GradientButton
import com.pelletra.app.ui.components.ScreenHeader
import com.pelletra.app.ui.components.formatCoins
import com.pelletra.app.ui.theme.amber
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.danger
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.subtle
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted
import kotlin.math.ceil

/**
 * Shared slot content for the error view's retry button.
 */
private val retryButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "Retry"
    )
}

/**
 * Daily bonus: the streak, the reward schedule, and a claim button that works once a day.
 */
@Composable
fun DailyBonusScreen(onBack: () -> Unit, model: DailyBonusViewModel = hiltViewModel()) {
    // remember keeps one SnackbarHostState per composition, so queued snackbars are not lost on
    // recomposition.
    val snackbar = remember { SnackbarHostState() }

    // The claim result is shown once, then cleared so it does not come back.
    LaunchedEffect(model.message) {
        val msg = model.message
        if (msg != null) {
            // showSnackbar suspends until the snackbar is dismissed or times out, so the clear
            // below runs after it is shown. Clearing changes the effect's key and restarts it with
            // null, which does nothing. A new message arriving meanwhile cancels this run and
            // shows the new one instead.
            snackbar.showSnackbar(msg)
            model.clearMessage()
        }
    }

    Scaffold(
        topBar = { ScreenHeader("Daily Bonus", onBack) },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = bgBase,
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The spinner and the error view only show while no status exists; a reload keeps the
            // last status on screen.
            when {
                // If status is null and there is neither loading nor an error, none of the
                // branches match and the box stays empty.
                model.loading && model.status == null ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center), color = primary)
                // Comes after the loading branch, so a reload in flight shows the spinner rather
                // than the old error.
                model.error != null && model.status == null ->
                    Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(model.error!!, color = danger)
                        Button(
                            onClick = { model.load() },
                            modifier = Modifier.padding(top = 8.dp),
                            content = retryButtonLambda,
                        )
                    }
                // status is read again as a state property after the null check in the condition.
                model.status != null -> Content(model.status!!, model.currency, model.claiming, model::claim)
            }
        }
    }
}

@Composable
private fun Content(s: DailyBonusStatus, currency: String, claiming: Boolean, onClaim: () -> Unit) {
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Content only reads the status; every change goes through onClaim.
        Text("🎁", fontSize = 56.sp)
        Text("${s.streak}-day streak", color = textMain, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(bgCard).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The same nextDay is called today's reward when claimable and the next reward
            // otherwise.
            Text(
                if (s.canClaim) "Today's reward · day ${s.nextDay}" else "Next reward · day ${s.nextDay}",
                color = textMuted, fontSize = 13.sp,
            )
            // nextReward is shown whether or not it can be claimed yet.
            Text("+${formatCoins(s.nextReward)} $currency", color = primary, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
            // The countdown is shown only while the bonus cannot be claimed.
            if (!s.canClaim) {
                // Whole hours, rounded up: 2.3 hours left reads as 3.
                Text("Available in ${ceil(s.hoursLeft).toInt()} h", color = textMuted, fontSize = 13.sp)
            }
        }

        // Schedule: four days to a row; days before nextDay are done, nextDay is the one up next.
        if (s.schedule.isNotEmpty()) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Example: a 7-day schedule gives rows of 4 and 3 amounts, and row 1, column 2 is
                // labelled day 1*4+2+1 = 7.
                s.schedule.chunked(4).forEachIndexed { row, amounts ->
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // col restarts at 0 in each row, so the day number comes from row and col
                        // together.
                        amounts.forEachIndexed { col, amount ->
                            DayCell(row * 4 + col + 1, amount, s.nextDay, Modifier.weight(1f))
                        }
                        // Keeps every cell the same width in a short last row.
                        repeat(4 - amounts.size) { Spacer(Modifier.weight(1f)) }
                    }
                }
            }
        }

        // The button is disabled while a claim runs, and the view model also returns early on a
        // repeat claim.
        GradientButton(
            text = if (s.canClaim) "Claim bonus" else "Come back tomorrow",
            onClick = onClaim,
            modifier = Modifier.fillMaxWidth(),
            enabled = s.canClaim && !claiming,
            loading = claiming,
        )
    }
}

/**
 * One schedule cell. Example with nextDay 3: days 1 and 2 show a check on the primary tint, day 3
 * is amber with its amount, and day 4 and later show their amounts on subtle.
 */
@Composable
private fun DayCell(day: Int, amount: Double, nextDay: Int, modifier: Modifier = Modifier) {
    // done and next cannot both be true, and next is tested first for the background.
    val done = day < nextDay
    val next = day == nextDay
    Column(
        modifier.clip(RoundedCornerShape(12.dp))
            .background(if (next) amber.copy(alpha = 0.2f) else if (done) primary.copy(alpha = 0.16f) else subtle)
            .padding(vertical = 10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the upcoming day gets an amber label.
        Text("Day $day", color = if (next) amber else textMuted, fontSize = 11.sp)
        Text(
            if (done) "✓" else formatCoins(amount),
            color = if (done) primary else if (next) amber else textMain,
            fontSize = 14.sp, fontWeight = FontWeight.Bold,
        )
    }
}
