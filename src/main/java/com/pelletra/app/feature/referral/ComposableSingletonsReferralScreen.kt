package com.pelletra.app.feature.referral

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Content of the retry button on the referral screen. */
internal val retryLambda: @Composable (RowScope.() -> Unit) = {
    Text("Retry")
}
