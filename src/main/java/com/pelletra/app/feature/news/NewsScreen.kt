/*
 * Shows a list of news items from NewsViewModel and opens a dialog with the full HTML content of
 * the tapped item. NewsScreen reads the model's loading, error and news state and picks one view:
 * a spinner, an error with retry, an empty message or a LazyColumn of NewsCard rows. Tapping a
 * card stores that item in local state, and NewsDialog is shown while that state is non-null.
 * Closing the dialog sets the state back to null.
 */
package com.pelletra.app.feature.news

import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.pelletra.app.core.network.dto.NewsDto
import com.pelletra.app.ui.components.ScreenHeader
import com.pelletra.app.ui.theme.BgBase
import com.pelletra.app.ui.theme.BgCard
import com.pelletra.app.ui.theme.Danger
import com.pelletra.app.ui.theme.Primary
import com.pelletra.app.ui.theme.TextMain
import com.pelletra.app.ui.theme.TextMuted

@Composable
fun NewsScreen(onBack: () -> Unit, model: NewsViewModel = hiltViewModel()) {
    // Holds the tapped item, where null means no dialog is shown. Plain remember keeps it across
    // recompositions but not across configuration changes.
    var selected by remember { mutableStateOf<NewsDto?>(null) }

    Scaffold(
        containerColor = BgBase,
        topBar = { ScreenHeader(title = "News", onBack = onBack) },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The branches are checked in order, and the spinner and error only show while the
            // list is empty. A reload with items already loaded therefore keeps the list on
            // screen.
            when {
                model.loading && model.news.isEmpty() -> CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center), color = Primary,
                )
                model.error != null && model.news.isEmpty() -> Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(model.error!!, color = Danger)
                    // Retry calls load() again, and this when picks the next view from the model's
                    // state on the following recomposition.
                    Button(onClick = { model.load() }, modifier = Modifier.padding(top = 8.dp), content = retryButtonContent)
                }
                model.news.isEmpty() -> Text(
                    "No news yet.",
                    modifier = Modifier.align(Alignment.Center),
                    color = TextMuted,
                )
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Items are keyed by id, so each row keeps its identity when the list changes.
                    // Compose throws if two items share an id.
                    items(model.news, key = { it.id }) { dto ->
                        NewsCard(dto = dto, onClick = { selected = dto })
                    }
                }
            }
        }
    }

    // Full-content dialog for the tapped item
    selected?.let { dto ->
        NewsDialog(dto = dto, onDismiss = { selected = null })
    }
}

@Composable
private fun NewsCard(dto: NewsDto, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(BgCard)
            .clickable(onClick = onClick),
    ) {
        // The image is only drawn when the URL is neither null nor blank. Otherwise the card has
        // just the title and timestamp.
        if (!dto.imageUrl.isNullOrBlank()) {
            AsyncImage(
                model = dto.imageUrl,
                contentDescription = dto.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().height(140.dp),
            )
        }
        Column(Modifier.padding(14.dp)) {
            Text(dto.title, color = TextMain, fontWeight = FontWeight.SemiBold)
            // take(10) keeps at most the first ten characters, so a 25-character timestamp shows
            // 10 and a 6-character one shows all 6. A null createdAt gives an empty line.
            Text(
                dto.createdAt?.take(10) ?: "",
                color = TextMuted,
                fontSize = 12.sp,
            )
        }
    }
}

@Composable
private fun NewsDialog(dto: NewsDto, onDismiss: () -> Unit) {
    // A tap outside the dialog, back and the confirm button all call onDismiss. That clears the
    // selected item in NewsScreen and removes the dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss, content = closeButtonContent) },
        title = { Text(dto.title) },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                // Content is HTML, rendered through a plain TextView
                AndroidView(
                    factory = { ctx ->
                        TextView(ctx).apply {
                            // The factory runs once when the view is created, so fixed styling
                            // goes here. Per-item text is set in update.
                            setTextColor(TextMain.toArgb())
                            textSize = 14f
                        }
                    },
                    update = { tv ->
                        tv.text = HtmlCompat.fromHtml(dto.content ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
                    },
                )
            }
        },
    )
}
