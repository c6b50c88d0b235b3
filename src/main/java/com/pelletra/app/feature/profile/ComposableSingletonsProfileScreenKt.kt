/*
 * Holds the profile screen's fixed composable lambdas as fields of one object, so each is built
 * once and the same instance is reused on every recomposition. Lambdas with a RowScope receiver
 * fit button content slots, which lay their children out in a row. The plain lambdas fill label,
 * title and text slots of text fields and dialogs.
 */
package com.pelletra.app.feature.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.pelletra.app.ui.components.TabHeader
import com.pelletra.app.ui.theme.danger

/** Static composable lambdas shared by the profile screen. */
internal object ComposableSingletonsProfileScreenKt {

    internal val profileHeader: @Composable () -> Unit = {
        TabHeader("Profile")
    }

    /**
     * The RowScope receiver lets this be passed straight as a Material3 button's content.
     */
    internal val retryButtonLabel: @Composable RowScope.() -> Unit = {
        Text("Retry")
    }

    internal val currentPasswordLabel: @Composable () -> Unit = {
        Text("Current password")
    }

    internal val newPasswordLabel: @Composable () -> Unit = {
        Text("New password")
    }

    internal val confirmPasswordLabel: @Composable () -> Unit = {
        Text("Confirm new password")
    }

    /**
     * The icon has a null content description because the text beside it names the action. The two
     * leading spaces in the text leave a gap after the icon.
     */
    internal val deleteAccountButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Delete, null, Modifier.size(18.dp), tint = danger)
        Text("  Delete account", color = danger, fontSize = 13.sp)
    }

    internal val deleteCancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    internal val deleteDialogTitle: @Composable () -> Unit = {
        Text("Delete account?")
    }

    internal val deleteDialogText: @Composable () -> Unit = {
        Text("This permanently deletes your account and personal data, and cannot be undone. Any remaining balance will be forfeited.")
    }

    /**
     * Only this logout label is drawn in the danger colour.
     */
    internal val logoutConfirmLabel: @Composable RowScope.() -> Unit = {
        Text("Log out", color = danger)
    }

    internal val logoutCancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    internal val logoutDialogTitle: @Composable () -> Unit = {
        Text("Log out?")
    }
}
