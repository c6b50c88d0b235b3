/*
 * Holds one shared composable lambda that draws the Retry text inside a RowScope, such as a
 * button's content slot.
 */
package com.pelletra.app.feature.achievements

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsAchievementsScreenKt {
    // Content of the retry button
    internal val retryButtonLabel: @Composable RowScope.() -> Unit = {
        Text("Retry")
    }
}
