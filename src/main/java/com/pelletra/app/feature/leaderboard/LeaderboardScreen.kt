/*
 * Shows the leaderboard from LeaderboardViewModel. While the list is empty it shows a placeholder;
 * otherwise it shows a header naming the period, followed by one LeaderRow per entry. Rank comes
 * from list position, so the order the view model holds is the ranking shown. LeaderRow chooses,
 * for one entry, which name to show, a medal or a number, and the avatar or an initial.
 */
package com.pelletra.app.feature.leaderboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.pelletra.app.core.network.dto.LeaderDto
import com.pelletra.app.ui.components.ScreenHeader
import com.pelletra.app.ui.components.formatCoins
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.danger
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.subtle
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted

/**
 * Top earners for the view model's period, highest first as the server orders them.
 */
@Composable
fun LeaderboardScreen(onBack: () -> Unit, model: LeaderboardViewModel = hiltViewModel()) {
    Scaffold(
        topBar = { ScreenHeader("Leaderboard", onBack) },
        containerColor = bgBase,
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The spinner and the error view only replace the list while it is empty, so a reload
            // keeps the old ranking on screen.
            when {
                // The spinner appears only when loading with no leaders yet.
                model.loading && model.leaders.isEmpty() ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center), color = primary)
                // The error view shows only while the list is empty, and the !! below relies on
                // this check.
                model.error != null && model.leaders.isEmpty() ->
                    Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(model.error!!, color = danger)
                        // Retry calls load again; the button label is a shared composable.
                        Button(
                            onClick = { model.load() },
                            modifier = Modifier.padding(top = 8.dp),
                            content = retryButtonContent,
                        )
                    }
                // Reached when nothing is loading, there is no error and the list has no entries.
                model.leaders.isEmpty() ->
                    Text("No earners yet.", modifier = Modifier.align(Alignment.Center), color = textMuted)
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The header is the first item and has no key. An empty period leaves the text
                    // ending in the separator.
                    item {
                        // "monthly" reads as "Top earners · Monthly".
                        Text(
                            "Top earners · ${model.period.replaceFirstChar { it.uppercase() }}",
                            color = textMuted, fontSize = 13.sp,
                        )
                    }
                    // Rank is the index plus one, so the first entry is 1 and gets a medal.
                    // Entries are keyed by id, which must be unique in the list.
                    itemsIndexed(model.leaders, key = { _, l -> l.id }) { i, l ->
                        LeaderRow(i + 1, l, model.currency)
                    }
                }
            }
        }
    }
}

@Composable
private fun LeaderRow(rank: Int, l: LeaderDto, currency: String) {
    // A blank display name falls back to the username.
    val name = l.displayName?.takeIf { it.isNotBlank() } ?: l.username
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(bgCard).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The first three places get a medal instead of the number.
        val medal = when (rank) { 1 -> "🥇"; 2 -> "🥈"; 3 -> "🥉"; else -> "#$rank" }
        // A fixed 36dp slot keeps the names aligned whether it holds a medal or a number such as
        // #12.
        Box(Modifier.width(36.dp), contentAlignment = Alignment.Center) {
            // Medals are drawn at 22sp and numbers at 14sp.
            Text(medal, color = textMuted, fontSize = if (rank <= 3) 22.sp else 14.sp, fontWeight = FontWeight.Bold)
        }
        Box(
            Modifier.size(40.dp).clip(CircleShape).background(subtle),
            contentAlignment = Alignment.Center,
        ) {
            // A null or blank avatar URL shows the first letter of the name instead.
            if (!l.avatar.isNullOrBlank()) {
                AsyncImage(
                    model = l.avatar,
                    contentDescription = name,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(40.dp).clip(CircleShape),
                )
            } else {
                // For the name alice the circle shows A; an empty name leaves the circle blank.
                Text(name.take(1).uppercase(), color = primary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
        // The name takes the remaining width and ellipsizes, so the earnings text after it keeps
        // its full width.
        Text(
            name, modifier = Modifier.weight(1f), color = textMain, fontWeight = FontWeight.SemiBold,
            maxLines = 1, overflow = TextOverflow.Ellipsis,
        )
        // Earnings go through formatCoins and are followed by the view model's currency.
        Text("${formatCoins(l.earnings)} $currency", color = primary, fontWeight = FontWeight.Bold)
    }
}
