/*
 * Holds one shared composable lambda that draws a Close icon tinted with the muted text color.
 */
package com.pelletra.app.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.pelletra.app.ui.theme.TextMuted

internal object ComposableSingletonsOfferDetailModalKt {
    @JvmField
    val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = "Close",
            tint = TextMuted
        )
    }
}
