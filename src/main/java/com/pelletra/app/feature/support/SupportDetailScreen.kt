/*
 * Shows the reply thread of one support ticket. On entry it asks the view model to load the
 * ticket, then reads the view model's detail, loading and error fields to choose what to draw. The
 * header shows the ticket subject once it is loaded, and each reply is drawn as a bubble placed by
 * whether support sent it.
 */
package com.pelletra.app.feature.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.pelletra.app.core.network.dto.SupportReplyDto
import com.pelletra.app.ui.components.ScreenHeader
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.danger
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.subtle
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted

@Composable
fun SupportDetailScreen(ticketId: Int, onBack: () -> Unit, model: SupportDetailViewModel = hiltViewModel()) {
    // Keyed on ticketId, so load runs again only when the id changes, not on every recomposition.
    LaunchedEffect(ticketId) { model.load(ticketId) }
    Scaffold(topBar = { ScreenHeader(model.detail?.ticket?.subject ?: "Ticket", onBack) }, containerColor = bgBase) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            val d = model.detail
            when {
                // The spinner and the error text appear only while no detail is held, so a later
                // reload that is loading or fails still leaves the earlier thread on screen.
                model.loading && d == null -> CircularProgressIndicator(Modifier.align(Alignment.Center), color = primary)
                model.error != null && d == null -> Text(model.error!!, color = danger, modifier = Modifier.align(Alignment.Center))
                d != null -> if (d.replies.isEmpty()) Text("No messages.", color = textMuted, modifier = Modifier.align(Alignment.Center))
                else LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Keying by reply id keeps item state across list changes, and ids must be
                    // unique within the list or LazyColumn throws.
                    items(d.replies, key = { it.id }) { r -> ReplyBubble(r) }
                }
            }
        }
    }
}

@Composable
private fun ReplyBubble(reply: SupportReplyDto) {
    val admin = reply.isAdmin
    // Support replies align to the start and the user's own to the end, and the inner bubble takes
    // 90% of the width so that offset is visible.
    Column(Modifier.fillMaxWidth(), horizontalAlignment = if (admin) Alignment.Start else Alignment.End) {
        Column(
            Modifier.fillMaxWidth(0.9f).clip(RoundedCornerShape(16.dp)).background(if (admin) subtle else bgCard).padding(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(if (admin) "Support" else "You", color = primary, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            Text(reply.message, color = textMain, fontSize = 14.sp)
            // Keeps the first 16 characters and swaps "T" for a space, so "yyyy-MM-ddTHH:mm:ss"
            // becomes "yyyy-MM-dd HH:mm", while a null timestamp shows an empty line.
            Text(reply.createdAt?.take(16)?.replace("T", " ") ?: "", color = textMuted, fontSize = 11.sp)
        }
    }
}
