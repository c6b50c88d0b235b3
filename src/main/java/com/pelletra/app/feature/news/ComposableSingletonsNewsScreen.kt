/*
 * Holds fixed Retry and Close text labels as reusable composable content for row-scoped slots.
 */
package com.pelletra.app.feature.news

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val retryButtonContent: @Composable RowScope.() -> Unit = {
    Text("Retry")
}

internal val closeButtonContent: @Composable RowScope.() -> Unit = {
    Text("Close")
}
