/*
 * Holds the support screen's fixed composable pieces (the new-ticket, retry, submit and cancel
 * labels, an add icon, and the new-ticket dialog's title and field labels) as values created once
 * inside an object. Each use therefore passes the same lambda instance. Labels with a RowScope
 * receiver go into row-laid-out slots, and the plain ones go into title and field-label slots.
 */
package com.pelletra.app.feature.support

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletonsSupportScreenKt {
    internal val newTicketButtonText: @Composable () -> Unit = {
        Text(text = "New ticket")
    }

    /**
     * contentDescription is null, so accessibility services skip this icon and any spoken meaning
     * must come from nearby text.
     */
    internal val newTicketButtonIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Add,
            contentDescription = null,
        )
    }

    /**
     * The RowScope receiver lets this lambda fill content slots that lay their children out in a
     * row, unlike the plain lambdas used for titles and field labels.
     */
    internal val retryButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Retry")
    }

    internal val submitButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Submit")
    }

    internal val cancelButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel")
    }

    internal val newTicketDialogTitle: @Composable () -> Unit = {
        Text(text = "New ticket")
    }

    internal val subjectLabel: @Composable () -> Unit = {
        Text(text = "Subject")
    }

    internal val priorityLabel: @Composable () -> Unit = {
        Text(text = "Priority")
    }

    internal val messageLabel: @Composable () -> Unit = {
        Text(text = "Describe your issue")
    }
}
