/*
 * Shows the view model's notifications as a list and opens one in a dialog when tapped.
 * NotificationsScreen reads model.items, model.loading and model.error on each recomposition and
 * picks one of four views from them. The tapped item is kept in local state, and whether that
 * state is set alone decides whether the dialog is drawn. A tap calls model.markRead first and
 * then selects the item, so the dialog shows the item object as it was when tapped.
 * NotificationRow draws one entry and only reports taps back through its callback.
 */
package com.pelletra.app.feature.notifications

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
import androidx.compose.foundation.shape.CircleShape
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
import com.pelletra.app.core.network.dto.NotificationDto
import com.pelletra.app.ui.components.ScreenHeader
import com.pelletra.app.ui.components.htmlToText
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.danger
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted

/* The fixed button labels of this screen are the lambdas of ComposableSingletonsNotificationsScreenKt. */

/**
 * Notifications list. Tapping one marks it read and opens it in a dialog.
 */
@Composable
fun NotificationsScreen(onBack: () -> Unit, model: NotificationsViewModel = hiltViewModel()) {
    // Held with remember, not rememberSaveable, so an open dialog is lost when the activity is
    // recreated; null means no dialog.
    var selected by remember { mutableStateOf<NotificationDto?>(null) }

    Scaffold(
        topBar = { ScreenHeader("Notifications", onBack) },
        containerColor = bgBase,
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The spinner and the error view only replace the list while it is empty, so a reload
            // keeps the old items on screen.
            when {
                // Branches are tried in order: with an empty list, loading beats an error, so a
                // retry in flight shows the spinner rather than the old message.
                model.loading && model.items.isEmpty() ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center), color = primary)
                model.error != null && model.items.isEmpty() ->
                    Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                        // The branch condition has just checked that error is not null, so the
                        // assertion holds here.
                        Text(model.error!!, color = danger)
                        Button(
                            onClick = { model.load() },
                            modifier = Modifier.padding(top = 8.dp),
                            content = ComposableSingletonsNotificationsScreenKt.retryButtonLabel,
                        )
                    }
                // Reached only when nothing is loading and no error is set, so an empty result
                // reads as no notifications rather than as a failure.
                model.items.isEmpty() ->
                    Text("No notifications yet.", modifier = Modifier.align(Alignment.Center), color = textMuted)
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Ids key the rows so Compose keeps each row's state when the list changes;
                    // two items with the same id make LazyColumn throw.
                    items(model.items, key = { it.id }) { n ->
                        NotificationRow(n) {
                            // The read mark is requested before the dialog opens; the dialog does
                            // not wait for it.
                            model.markRead(n)
                            selected = n
                        }
                    }
                }
            }
        }
    }

    // Drawn after the Scaffold, so the dialog sits over the whole screen; closing it by button or
    // by an outside tap clears the selection.
    selected?.let { n ->
        AlertDialog(
            onDismissRequest = { selected = null },
            confirmButton = {
                TextButton(
                    onClick = { selected = null },
                    content = ComposableSingletonsNotificationsScreenKt.closeButtonLabel,
                )
            },
            title = { Text(n.subject) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // A missing body leaves only the date.
                    n.body?.let { Text(htmlToText(it)) }
                    // Only the first ten characters of the timestamp are shown; a shorter string
                    // is shown whole.
                    n.createdAt?.let { Text(it.take(10), color = textMuted, fontSize = 12.sp) }
                }
            },
        )
    }
}

@Composable
private fun NotificationRow(n: NotificationDto, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(bgCard)
            .clickable(onClick = onClick).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Unread items carry a dot and a bold subject.
        if (!n.isRead) Box(Modifier.size(8.dp).clip(CircleShape).background(primary))
        // The weight lets the text take the width left after the dot, so long subjects are cut
        // with an ellipsis instead of widening the row.
        Column(Modifier.weight(1f)) {
            Text(
                n.subject, color = textMain,
                fontWeight = if (n.isRead) FontWeight.Normal else FontWeight.Bold,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            n.body?.let {
                // HTML in the body is turned into plain text before the one-line cut, so tags
                // never show in the preview.
                Text(htmlToText(it), color = textMuted, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            n.createdAt?.let { Text(it.take(10), color = textMuted, fontSize = 11.sp) }
        }
    }
}
