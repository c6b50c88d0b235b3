package com.pelletra.app.feature.dailybonus

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Kept in a top-level val so every composition reuses one lambda instance.
 */
private val retryButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "Retry"
    )
}
