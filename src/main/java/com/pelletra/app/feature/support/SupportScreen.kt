/*
 * Shows the user's support tickets and lets them file a new one, reading ticket, loading, error
 * and message state from SupportViewModel and calling its load, create and clearMessage. The list
 * area picks one of four views from loading, error and list emptiness, in a fixed order. The
 * new-ticket form keeps its fields in remembered composition state and hands them to create only
 * on submit, while results come back as a message that a keyed effect shows in a snackbar and then
 * clears.
 */
package com.pelletra.app.feature.support

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelletra.app.core.network.dto.SupportTicketDto
import com.pelletra.app.ui.components.PullToReloadBox
import com.pelletra.app.ui.components.ScreenHeader
import com.pelletra.app.ui.components.TintedPill
import com.pelletra.app.ui.theme.accentBlue
import com.pelletra.app.ui.theme.amber
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.danger
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted

/* The fixed labels of this screen are the lambdas of ComposableSingletonsSupportScreenKt. */

/** The priorities a new ticket can take, lowest first. */
private val PRIORITIES = listOf("low", "medium", "high")

/** Support: the user's tickets, and a dialog to open a new one. */
@Composable
fun SupportScreen(
    onBack: () -> Unit,
    onOpenTicket: (Int) -> Unit,
    vm: SupportViewModel = hiltViewModel(),
) {
    // The form state below uses remember, not rememberSaveable, so an unsent draft and an open
    // dialog are lost when a configuration change recreates the activity.
    val snackbar = remember { SnackbarHostState() }
    var showNew by remember { mutableStateOf(false) }
    var subject by remember { mutableStateOf("") }
    // Held in lowercase, the form in which it goes to create and appears in PRIORITIES; only the
    // field's display capitalises it.
    var priority by remember { mutableStateOf("medium") }
    var body by remember { mutableStateOf("") }
    var priorityMenu by remember { mutableStateOf(false) }

    // Each result is shown once, then cleared so it does not come back.
    LaunchedEffect(vm.message) {
        // Keyed on the message, so a new value cancels this run and starts another; a run
        // cancelled while its snackbar is still up never reaches clearMessage, and the newer run
        // handles the newer text.
        val msg = vm.message
        if (msg != null) {
            // showSnackbar suspends until the snackbar is dismissed or times out, so clearMessage
            // runs only after the text has had its time on screen.
            snackbar.showSnackbar(msg)
            vm.clearMessage()
        }
    }

    Scaffold(
        topBar = { ScreenHeader("Support", onBack) },
        snackbarHost = { SnackbarHost(snackbar) },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                text = ComposableSingletonsSupportScreenKt.newTicketButtonText,
                icon = ComposableSingletonsSupportScreenKt.newTicketButtonIcon,
                onClick = { showNew = true },
                containerColor = primary,
                contentColor = Color.White,
            )
        },
        containerColor = bgBase,
    ) { padding ->
        PullToReloadBox(vm.loading, vm::load, Modifier.fillMaxSize().padding(padding)) {
            // Read once so every branch below tests and shows the same list.
            val tickets = vm.tickets
            // The spinner and the error view only show while the list is empty; a reload keeps
            // the old tickets on screen.
            when {
                // Order matters: loading is checked before error, so when Retry starts a load on
                // an empty list the spinner replaces the error view even if the old error is still
                // set.
                vm.loading && tickets.isEmpty() ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center), color = primary)
                vm.error != null && tickets.isEmpty() ->
                    Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(vm.error!!, color = danger)
                        // Retry calls the same vm.load that is passed to PullToReloadBox.
                        Button(
                            onClick = { vm.load() },
                            modifier = Modifier.padding(top = 8.dp),
                            content = ComposableSingletonsSupportScreenKt.retryButtonLabel,
                        )
                    }
                // Only reached with no load running and no error, so this view never hides a
                // failure.
                tickets.isEmpty() ->
                    Column(
                        Modifier.align(Alignment.Center).padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text("No tickets yet", color = textMain, fontWeight = FontWeight.SemiBold)
                        Text("Tap \"New ticket\" to ask us anything.", color = textMuted, fontSize = 13.sp)
                    }
                // The bottom padding keeps the last ticket clear of the button.
                else -> LazyColumn(
                    contentPadding = PaddingValues(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 96.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Ticket ids must be unique, because LazyColumn rejects duplicate keys.
                    items(tickets, key = { it.id }) { t -> TicketRow(t) { onOpenTicket(t.id) } }
                }
            }
        }
    }

    // Dismissing, by Cancel or an outside tap, only hides the dialog; subject, priority and body
    // stay, so reopening it shows the unsent draft.
    if (showNew) {
        AlertDialog(
            onDismissRequest = { showNew = false },
            title = ComposableSingletonsSupportScreenKt.newTicketDialogTitle,
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Subject and body are both required: Submit stays disabled while either is
                    // empty or only whitespace, since isNotBlank is false for a value like three
                    // spaces.
                    OutlinedTextField(
                        value = subject,
                        onValueChange = { subject = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = ComposableSingletonsSupportScreenKt.subjectLabel,
                        singleLine = true,
                    )
                    // A read-only field that shows the priority; its arrow opens the choices.
                    Box {
                        // Shows the stored value with its first letter capitalised, so medium
                        // appears as Medium; onValueChange is a no-op because readOnly blocks
                        // typing and the value changes only through the menu.
                        OutlinedTextField(
                            value = priority.replaceFirstChar { it.uppercase() },
                            onValueChange = {},
                            modifier = Modifier.fillMaxWidth(),
                            readOnly = true,
                            label = ComposableSingletonsSupportScreenKt.priorityLabel,
                            trailingIcon = {
                                IconButton(onClick = { priorityMenu = !priorityMenu }) {
                                    Icon(
                                        if (priorityMenu) Icons.Filled.ArrowDropUp else Icons.Filled.ArrowDropDown,
                                        contentDescription = "Choose priority",
                                    )
                                }
                            },
                            singleLine = true,
                        )
                        // Placed in the same Box as the field, so the menu is anchored to it and
                        // drops below it; an outside tap closes it without changing the priority.
                        DropdownMenu(expanded = priorityMenu, onDismissRequest = { priorityMenu = false }) {
                            PRIORITIES.forEach { p ->
                                DropdownMenuItem(
                                    text = { Text(p.replaceFirstChar { it.uppercase() }) },
                                    onClick = { priority = p; priorityMenu = false },
                                )
                            }
                        }
                    }
                    // Not single-line, so the body can hold line breaks; minLines gives it four
                    // lines of height even when empty.
                    OutlinedTextField(
                        value = body,
                        onValueChange = { body = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = ComposableSingletonsSupportScreenKt.messageLabel,
                        minLines = 4,
                    )
                }
            },
            confirmButton = {
                // The dialog closes and the form empties only once the ticket is created; a
                // failure keeps both, and the message shows in the snackbar.
                TextButton(
                    onClick = {
                        vm.create(subject, priority, body) {
                            // This callback is what resets the form, to the same defaults the
                            // state starts with, medium included. Submit is also disabled while
                            // vm.creating is true, which stops a second tap from sending the
                            // ticket twice during a request.
                            showNew = false; subject = ""; priority = "medium"; body = ""
                        }
                    },
                    enabled = subject.isNotBlank() && body.isNotBlank() && !vm.creating,
                    content = ComposableSingletonsSupportScreenKt.submitButtonLabel,
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { showNew = false },
                    content = ComposableSingletonsSupportScreenKt.cancelButtonLabel,
                )
            },
        )
    }
}

/**
 * One ticket as a tappable card: subject, code and creation time on the left, status and priority
 * pills stacked on the right.
 */
@Composable
private fun TicketRow(t: SupportTicketDto, onClick: () -> Unit) {
    // Modifier order matters: clip comes before background and clickable so the fill and the press
    // ripple follow the rounded corners, and padding comes last so the 14dp inset is inside the
    // clickable area.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(bgCard)
            .clickable(onClick = onClick).padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Weight 1 gives this column all the width the pills leave, so a long subject is cut with
        // an ellipsis. In the second line, take(16) keeps a timestamp of the form
        // yyyy-MM-ddTHH:mm:ss up to the minutes; with code and createdAt both null the line is
        // empty but still takes its height.
        Column(Modifier.weight(1f)) {
            Text(
                t.subject, color = textMain, fontWeight = FontWeight.SemiBold, fontSize = 15.sp,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            // "<code> · <date>", each part left out when absent.
            Text(
                listOfNotNull(t.code, t.createdAt?.take(16)?.replace('T', ' ')).joinToString(" · "),
                color = textMuted, fontSize = 12.sp,
            )
        }
        Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // Matching is exact; any other value is shown as sent, in the neutral colour.
            TintedPill(
                t.status, when (t.status) {
                    "open" -> primary
                    "answered" -> accentBlue
                    else -> textMuted
                },
            )
            // Only high and medium get a colour, so low, like any other value, uses the muted one;
            // TintedPill capitalises the word for display.
            TintedPill(
                t.priority, when (t.priority) {
                    "high" -> danger
                    "medium" -> amber
                    else -> textMuted
                },
            )
        }
    }
}

