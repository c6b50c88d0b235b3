/*
 * Keeps one shared composable lambda that shows the text Retry, with a RowScope receiver as used
 * for button content.
 */
package com.pelletra.app.feature.earn

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsOffersScreenKt {
  internal val retryButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Retry")
  }
}
