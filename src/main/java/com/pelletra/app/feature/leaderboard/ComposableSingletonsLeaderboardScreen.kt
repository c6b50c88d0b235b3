/*
 * Supplies a fixed Retry text label as reusable composable content for a row-scoped slot.
 */
package com.pelletra.app.feature.leaderboard

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val retryButtonContent: @Composable RowScope.() -> Unit = {
    Text("Retry")
}
