package com.pelletra.app

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pelletra.app.navigation.AppNavHost
import com.pelletra.app.ui.theme.CoinLootTheme

/**
 * Content lambdas for MainActivity: theme wrapping a full-size background surface that hosts the
 * navigation graph. Each lambda is a single shared instance.
 */
@Suppress("ktlint:standard:property-naming")
internal object ComposableSingletonsMainActivityKt {
    @JvmField
    val navHostLambda: @Composable () -> Unit = {
        AppNavHost()
    }

    /**
     * Reads MaterialTheme.colorScheme, so it must run inside themeLambda, which wraps it in
     * CoinLootTheme.
     */
    @JvmField
    val surfaceLambda: @Composable () -> Unit = {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background,
            content = navHostLambda,
        )
    }

    /**
     * This is the outermost layer; MainActivity passes it to setContent.
     */
    @JvmField
    val themeLambda: @Composable () -> Unit = {
        CoinLootTheme(content = surfaceLambda)
    }
}
