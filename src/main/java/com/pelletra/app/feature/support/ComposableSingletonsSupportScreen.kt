package com.pelletra.app.feature.support

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Each value is one shared composable lambda that captures nothing, so the same instance is passed
 * on every recomposition.
 */
object `ComposableSingletons$SupportScreenKt` {
    internal val `lambda$-1634402107`: @Composable () -> Unit = {
        Text(text = "New ticket")
    }

    /**
     * A null description marks the icon as decorative, so screen readers skip it.
     */
    internal val `lambda$-349339578`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Add,
            contentDescription = null,
        )
    }

    /**
     * The RowScope receiver lets these fill row-scoped slots such as button content.
     */
    internal val `lambda$-242275188`: @Composable RowScope.() -> Unit = {
        Text(text = "Retry")
    }

    internal val `lambda$-1614712253`: @Composable RowScope.() -> Unit = {
        Text(text = "Submit")
    }

    internal val `lambda$1062814593`: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel")
    }

    internal val `lambda$997536284`: @Composable () -> Unit = {
        Text(text = "New ticket")
    }

    internal val `lambda$1788399147`: @Composable () -> Unit = {
        Text(text = "Subject")
    }

    internal val `lambda$-1605581227`: @Composable () -> Unit = {
        Text(text = "Priority")
    }

    internal val `lambda$-143915628`: @Composable () -> Unit = {
        Text(text = "Describe your issue")
    }
}
