package com.pelletra.app.feature.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.pelletra.app.ui.theme.primary

/**
 * One shared instance of the login button's label content, reused because it captures nothing.
 */
object ComposableSingletonsLoginScreenKt {
    // Label of the "create account" text button on the login screen.
    internal val createAccountLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Don't have an account? Create one", color = primary)
    }
}
