package com.pelletra.app.ui.components

import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable

/**
 * One shared close-icon lambda; as a field of an object, every use gets the same instance.
 */
internal object ComposableSingletonsOfferDetailModalKt {
    @JvmField
    val closeIcon: @Composable () -> Unit = {
        androidx.compose.material3.Icon(
            imageVector = androidx.compose.material.icons.Icons.Filled.Close,
            contentDescription = "Close",
            tint = com.pelletra.app.ui.theme.TextMuted
        )
    }
}
