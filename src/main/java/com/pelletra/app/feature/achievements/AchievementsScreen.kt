/*
 * Renders a list of achievement badges from the view model's state. The screen checks loading,
 * error and item count in that order to pick one of four bodies: a spinner, an error with retry,
 * an empty message or the list. The list shows a summary row and then one card per achievement.
 * Each card works out a fill ratio from progress and threshold and draws it as a bar. It shows
 * progress numbers and a reward only when those values apply. The view model supplies the items,
 * counts, currency and load call; this code only reads them, and calls load again on retry.
 */
package com.pelletra.app.feature.achievements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.pelletra.app.core.network.dto.AchievementDto
import com.pelletra.app.ui.components.ScreenHeader
import com.pelletra.app.ui.components.htmlToText
import com.pelletra.app.ui.theme.BgBase
import com.pelletra.app.ui.theme.BgCard
import com.pelletra.app.ui.theme.Danger
import com.pelletra.app.ui.theme.Primary
import com.pelletra.app.ui.theme.Subtle
import com.pelletra.app.ui.theme.TextMain
import com.pelletra.app.ui.theme.TextMuted

/**
 * Achievements: one-time milestone badges showing locked/unlocked state, a progress bar towards
 * the threshold (unlocked rows read as 100%), and the reward.
 */
@Composable
fun AchievementsScreen(onBack: () -> Unit, model: AchievementsViewModel = hiltViewModel()) {
    Scaffold(
        containerColor = BgBase,
        topBar = { ScreenHeader("Achievements", onBack) },
    ) { pad ->
        Box(modifier = Modifier.fillMaxSize().padding(pad)) {
            // The spinner and error bodies only replace the list when there are no items, so a
            // reload or failure after items have loaded keeps the list on screen.
            when {
                model.loading && model.items.isEmpty() -> CircularProgressIndicator(Modifier.align(Alignment.Center), color = Primary)
                // The error is read with !! below; this branch is entered only after error was
                // checked as non-null here.
                model.error != null && model.items.isEmpty() -> Column(
                    Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(model.error!!, color = Danger)
                    // Retry calls load again, and the view model state it changes is read back
                    // when the screen recomposes.
                    Button(
                        onClick = { model.load() },
                        modifier = Modifier.padding(top = 8.dp),
                        content = ComposableSingletonsAchievementsScreenKt.retryButtonLabel,
                    )
                }
                // Reached when the list is empty and the model is neither loading nor holding an
                // error.
                model.items.isEmpty() -> Text(
                    "No achievements yet.",
                    color = TextMuted,
                    modifier = Modifier.align(Alignment.Center),
                )
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The summary is a leading list item, so it scrolls with the cards;
                    // unlockedCount comes from the view model rather than being counted here.
                    item {
                        // Summary of how many are unlocked.
                        Text(
                            "${model.unlockedCount} of ${model.items.size} unlocked",
                            color = TextMuted,
                            fontSize = 13.sp,
                            modifier = Modifier.padding(bottom = 4.dp),
                        )
                    }
                    items(model.items) { AchievementCard(it, model.currency) }
                }
            }
        }
    }
}

/**
 * Lays out one achievement as a row: an icon circle, a text column with the progress bar, and an
 * optional reward on the right.
 */
@Composable
private fun AchievementCard(dto: AchievementDto, currency: String) {
    // Unlocked reads as a full bar; locked fills towards the threshold,
    // guarded against a zero threshold.
    val ratio = when {
        dto.unlocked -> 1f
        // With progress 3 and threshold 4 the ratio is 0.75; progress 6 gives 1.5, clamped to 1,
        // and a negative progress clamps to 0.
        dto.threshold > 0.0 -> (dto.progress / dto.threshold).toFloat().coerceIn(0f, 1f)
        else -> 0f
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(BgCard)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // RoundedCornerShape(50) rounds each corner by half the side, so the 44dp square clips to
        // a circle, tinted when unlocked.
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(50))
                .background(if (dto.unlocked) Primary.copy(alpha = 0.18f) else Subtle),
            contentAlignment = Alignment.Center,
        ) {
            Text(if (dto.unlocked) "✅" else "🏆", fontSize = 20.sp)
        }

        // weight(1f) gives the text column all the width left after the icon and the reward.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(dto.name, color = TextMain, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)

            // The description shows only when non-null and not blank, and its HTML conversion is
            // remembered per raw string across recompositions.
            dto.description?.takeIf { it.isNotBlank() }?.let { raw ->
                val text = remember(raw) { raw.htmlToText() }
                Text(text, color = TextMuted, fontSize = 12.sp)
            }

            // Progress bar; unlocked rows show it full.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(RoundedCornerShape(50))
                    .background(Subtle),
            ) {
                // The inner bar fills the ratio share of the track's width, so 0.75 fills three
                // quarters and 0 draws nothing.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(ratio)
                        .height(6.dp)
                        .clip(RoundedCornerShape(50))
                        .background(Primary),
                )
            }
            // This matches the ratio's threshold guard, so a locked row with a zero threshold
            // shows an empty bar and no numbers.
            if (!dto.unlocked && dto.threshold > 0.0) {
                Text(
                    "${dto.progress.trimNum()} / ${dto.threshold.trimNum()}",
                    color = TextMuted,
                    fontSize = 11.sp,
                )
            }
        }

        // A reward of zero or less is hidden; a positive one is formatted with trimNum and
        // followed by the view model's currency string.
        if (dto.reward > 0.0) {
            Text("+${dto.reward.trimNum()} $currency", color = Primary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}

// 5 renders as "5", 5.5 as "5.50".
private fun Double.trimNum(): String = if (this % 1.0 == 0.0) this.toInt().toString() else "%.2f".format(this)
