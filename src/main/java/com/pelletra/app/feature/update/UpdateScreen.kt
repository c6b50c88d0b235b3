/*
 * Shows a full-screen prompt saying an update is required, with a single button that opens an
 * update link. The link comes from UpdateViewModel.updateUrl, which starts blank and is filled
 * once from TokenStore. While it is blank, the button builds a Google Play listing URL from this
 * app's package name instead.
 */
package com.pelletra.app.feature.update

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelletra.app.ui.components.GradientButton
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted

/** Mandatory-update gate. */
@Composable
fun UpdateScreen(model: UpdateViewModel = hiltViewModel()) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize().background(bgBase).padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("⬆️", fontSize = 64.sp)
        Text("Update required", color = textMain, fontSize = 24.sp,
            fontWeight = FontWeight.ExtraBold, modifier = Modifier.padding(top = 16.dp))
        Text(
            "A new version of the app is available. Please update to continue.",
            color = textMuted, textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 8.dp),
        )
        // The URL is read inside onClick, not during composition. A tap after the stored value has
        // loaded uses that value, and a tap before it loads gets the Play fallback.
        GradientButton(
            "Update now",
            onClick = {
                val url = model.updateUrl.ifBlank {
                    "https://play.google.com/store/apps/details?id=${context.packageName}"
                }
                runCatching {
                    // runCatching is needed because startActivity throws when no installed app can
                    // handle the intent. The failure is ignored, so the user stays on this screen.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            },
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
        )
    }
}
