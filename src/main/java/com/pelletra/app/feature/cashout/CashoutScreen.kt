package com.pelletra.app.feature.cashout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.pelletra.app.ui.theme.primary

/**
 * Each label lambda is a top-level val, so one instance is shared instead of building a new lambda
 * on every composition.
 */
private val retryButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "Retry"
    )
}

private val cancelButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "Cancel"
    )
}

private val accountLabelLambda: @Composable () -> Unit = {
    Text(
        text = "Account (email / wallet address)"
    )
}

private val maxButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "MAX",
        color = primary,
        fontWeight = FontWeight.Bold
    )
}
