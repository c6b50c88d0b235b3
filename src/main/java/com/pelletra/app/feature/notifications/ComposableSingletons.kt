package com.pelletra.app.feature.notifications

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Shared button contents that hold no state, built once and reused on every recomposition.
 */
internal object `ComposableSingletons$NotificationsScreenKt` {
    internal val `lambda$186537617`: @Composable (RowScope.() -> Unit) = {
        Text("Retry")
    }

  internal val `lambda$-6049354`: @Composable (RowScope.() -> Unit) = {
        Text("Close")
  }
}
