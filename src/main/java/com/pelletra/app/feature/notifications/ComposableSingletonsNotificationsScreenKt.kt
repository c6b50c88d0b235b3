/*
 * Defines reusable composable labels for text buttons on the notifications screen, one showing
 * Retry and one showing Close, each created once.
 */
package com.pelletra.app.feature.notifications

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsNotificationsScreenKt {
    internal val retryButtonLabel: @Composable (RowScope.() -> Unit) = {
        Text("Retry")
    }

  internal val closeButtonLabel: @Composable (RowScope.() -> Unit) = {
        Text("Close")
  }
}
