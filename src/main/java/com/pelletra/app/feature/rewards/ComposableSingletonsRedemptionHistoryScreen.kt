package com.pelletra.app.feature.rewards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelletra.app.ui.theme.textMuted

/** Content of the retry button on the redemption history screen. */
internal val redemptionRetryLambda: @Composable (RowScope.() -> Unit) = {
    Text("Retry")
}

/** Copy icon shown next to a redemption entry. */
internal val copyIconLambda: @Composable () -> Unit = {
    Icon(Icons.Filled.ContentCopy, "Copy", Modifier.size(18.dp), tint = textMuted)
}
