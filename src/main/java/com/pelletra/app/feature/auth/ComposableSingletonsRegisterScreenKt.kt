package com.pelletra.app.feature.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.pelletra.app.ui.theme.primary

/**
 * One shared instance of the register button's label content, reused because it captures nothing.
 */
object ComposableSingletonsRegisterScreenKt {
    // Label of the "sign in" text button on the register screen.
    internal val signInLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Already have an account? Sign in", color = primary)
    }
}
