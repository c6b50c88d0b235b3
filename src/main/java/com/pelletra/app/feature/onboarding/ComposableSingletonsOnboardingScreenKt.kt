/*
 * Holds composable content for the onboarding screen, each created once: a page body looked up in
 * PAGES by index, and a muted Skip button label.
 */
package com.pelletra.app.feature.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted

internal object ComposableSingletonsOnboardingScreenKt {
  /**
   * The AnimatedContentScope receiver means this lambda runs as content that animates between
   * pages. The index i must be a valid position in PAGES. The page shows its emoji, title and
   * description stacked in a column, centered horizontally with 18dp gaps between them.
   */
  internal val pageContent: @Composable (AnimatedContentScope.(Int) -> Unit) = { i ->
      val p = PAGES[i]
      Column(verticalArrangement = Arrangement.spacedBy(18.dp), horizontalAlignment =
          Alignment.CenterHorizontally) {
          Text(p.emoji, fontSize = 76.sp)
          Text(p.title, color = textMain, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, textAlign =
                  TextAlign.Center)
          Text(p.desc, color = textMuted, fontSize = 15.sp, textAlign = TextAlign.Center, lineHeight =
                  22.sp)
      }
  }

  internal val skipButtonLabel: @Composable (RowScope.() -> Unit) = {
      Text("Skip", color = textMuted)
  }
}
