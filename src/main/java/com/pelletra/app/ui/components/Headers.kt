/*
 * Three header rows for screens, tabs and sections, each a title with extra pieces beside it.
 * Screen and tab headers paint the base colour and add status-bar padding themselves, so they can
 * sit at the very top as a Scaffold top bar; the section header has no background or insets and
 * sits inside content.
 */
package com.pelletra.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted

/** Top bar of a pushed screen: a back arrow and the title. */
@Composable
fun ScreenHeader(title: String, onBack: () -> Unit) {
    // background comes before statusBarsPadding, so the colour fills the status bar area while the
    // arrow and title start below it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgBase)
            .statusBarsPadding()
            .padding(horizontal = 4.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            // The auto-mirrored arrow flips to point right in right-to-left layouts.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = textMain)
        }
        // Has no weight, so the title takes only its own width; a title longer than the row is cut
        // to one line with an ellipsis.
        Text(
            title,
            color = textMain, fontSize = 19.sp, fontWeight = FontWeight.Bold,
            maxLines = 1, overflow = TextOverflow.Ellipsis,
        )
    }
}

/** Top bar of a tab: a large title, an optional subtitle, and [trailing] content at the end. */
@Composable
fun TabHeader(
    title: String,
    subtitle: String? = null,
    trailing: @Composable () -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgBase)
            .statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 pushes trailing to the row's end and lets the titles give way to it.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = textMain, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
            // A null subtitle adds no line, while an empty string still adds an empty one.
            if (subtitle != null) {
                Text(
                    subtitle,
                    color = textMuted, fontSize = 13.sp,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
            }
        }
        trailing()
    }
}

/** A section title, with an optional [action] link at the end that calls [onAction]. */
@Composable
fun SectionHeader(
    title: String,
    action: String? = null,
    onAction: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            title,
            modifier = Modifier.weight(1f),
            color = textMain, fontSize = 17.sp, fontWeight = FontWeight.Bold,
        )
        // The link needs both a label and a handler; with only one of them nothing is drawn.
        if (action != null && onAction != null) {
            // clickable before padding makes the 4dp padding part of the touch area.
            Text(
                action,
                modifier = Modifier.clickable(onClick = onAction).padding(4.dp),
                color = primary, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
