/*
 * Builds the profile tab from ProfileViewModel state and sends the user's actions back to it. The
 * screen keeps only its own input fields and dialog flags in remembered state; loading, errors,
 * upload and deletion progress all come from the view model and are read on each recomposition. An
 * avatar pick goes from the system content picker to vm.uploadAvatar as a builder lambda rather
 * than a finished part. buildAvatarPart turns a picked content uri into the multipart part for an
 * upload. Logging out and deleting the account both go through a confirmation dialog and hand
 * onLoggedOut to the view model to call.
 */
package com.pelletra.app.feature.profile

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.pelletra.app.ui.components.GradientButton
import com.pelletra.app.ui.components.PullToReloadBox
import com.pelletra.app.ui.components.SectionHeader
import com.pelletra.app.ui.components.SecondaryButton
import com.pelletra.app.ui.components.formatCoins
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.danger
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.subtle
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/* The fixed labels of this screen are the lambdas of ComposableSingletonsProfileScreenKt. */

/**
 * Profile tab: avatar, totals, shortcuts, password change, log out and account deletion.
 * [onOpenWeb] is part of the navigation contract; nothing on this screen links to a web page yet.
 */
@Composable
fun ProfileScreen(
    onLoggedOut: () -> Unit,
    onOpenSupport: () -> Unit,
    onOpenNews: () -> Unit,
    onOpenAchievements: () -> Unit,
    onOpenWeb: (String, String) -> Unit,
    vm: ProfileViewModel = hiltViewModel(),
) {
    // Captured during composition, because the picker callback runs outside it and cannot read
    // LocalContext.
    val ctx = LocalContext.current
    // A cancelled pick returns null and changes nothing.
    val pickAvatar = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) vm.uploadAvatar { AvatarPartProvider(ctx, uri)() }
    }
    // The three password inputs live only in this composition; they survive recomposition but not
    // the screen leaving composition or the activity being recreated.
    var current by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    // These two flags decide whether the logout and delete dialogs at the end of this function are
    // drawn.
    var showLogout by remember { mutableStateOf(false) }
    var showDelete by remember { mutableStateOf(false) }

    // A failed deletion closes the dialog so the error under the button can be read.
    LaunchedEffect(vm.deleteError) {
        // The effect restarts whenever deleteError changes, and only a non-null value closes the
        // dialog; clearing the error leaves the flag alone.
        if (vm.deleteError != null) showDelete = false
    }

    // The header is the shared singleton lambda, so the topBar argument keeps the same instance
    // across recompositions.
    Scaffold(
        topBar = ComposableSingletonsProfileScreenKt.profileHeader,
        containerColor = bgBase,
    ) { padding ->
        PullToReloadBox(vm.loading, vm::load, Modifier.fillMaxSize().padding(padding)) {
            // Copied to a local so that the null checks below smart-cast it to non-null inside the
            // profile branch.
            val p = vm.profile
            // The spinner and the error view only show while no profile has loaded; a reload
            // keeps the old profile on screen.
            when {
                // Loading beats an error only while no profile is held; once one has loaded, both
                // states fall through to the profile view.
                vm.loading && p == null ->
                    CircularProgressIndicator(Modifier.align(Alignment.Center), color = primary)
                vm.error != null && p == null ->
                    Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                        // The branch condition has just checked that error is not null.
                        Text(vm.error!!, color = danger)
                        Button(
                            onClick = { vm.load() },
                            modifier = Modifier.padding(top = 8.dp),
                            content = ComposableSingletonsProfileScreenKt.retryButtonLabel,
                        )
                    }
                // The when has no else, so with no profile, no loading and no error nothing is
                // drawn inside the reload box.
                p != null -> Column(
                    Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // ── Avatar and name ──
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(bgCard).padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                    ) {
                        // The click is disabled during an upload, so a second pick can't start;
                        // the picker is filtered to image MIME types.
                        Box(
                            Modifier.size(72.dp).clip(CircleShape).background(subtle)
                                .clickable(enabled = !vm.uploadingAvatar) { pickAvatar.launch("image/*") },
                            contentAlignment = Alignment.Center,
                        ) {
                            // A null, empty or whitespace-only avatar value falls back to the
                            // initial letter.
                            if (!p.avatar.isNullOrBlank()) {
                                AsyncImage(
                                    model = p.avatar,
                                    contentDescription = "Avatar",
                                    modifier = Modifier.size(72.dp).clip(CircleShape),
                                    contentScale = ContentScale.Crop,
                                )
                            } else {
                                // take(1) keeps an empty username from failing, and then no letter
                                // is shown; "alice" shows "A".
                                Text(
                                    p.username.take(1).uppercase(),
                                    color = primary, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold,
                                )
                            }
                            // Drawn after the image inside the same Box, so the dim overlay and
                            // the spinner cover the picture while the upload runs.
                            if (vm.uploadingAvatar) {
                                Box(
                                    Modifier.size(72.dp).background(Color.Black.copy(alpha = 0.45f)),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // The 26 dp spinner is smaller than the 72 dp tile, so it fits
                                    // inside the circle clip.
                                    CircularProgressIndicator(Modifier.size(26.dp), color = primary, strokeWidth = 2.5.dp)
                                }
                            }
                        }
                        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                            Text(p.username, color = textMain, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                            // A guest shows a fixed label; for other accounts a missing email
                            // shows as an empty line.
                            Text(
                                if (p.isGuest) "Guest account" else p.email.orEmpty(),
                                color = textMuted, fontSize = 13.sp,
                            )
                            // A blank membership is hidden; "gold" is shown as "Gold", since only
                            // the first character is raised.
                            p.membership?.takeIf { it.isNotBlank() }?.let {
                                Text(it.replaceFirstChar { c -> c.uppercase() }, color = primary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                            }
                            Text("Tap the picture to change it", color = textMuted, fontSize = 11.sp)
                        }
                    }
                    vm.avatarMessage?.let { Text(it, color = textMuted, fontSize = 13.sp) }

                    // ── Totals ──
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // Equal weights split the row into three equal columns; the balance comes
                        // from the profile, while the two totals come from the view model.
                        Stat("Balance", p.balance, vm.currency, Modifier.weight(1f))
                        Stat("Earned", vm.totalEarned, vm.currency, Modifier.weight(1f))
                        Stat("Withdrawn", vm.totalWithdrawn, vm.currency, Modifier.weight(1f))
                    }

                    // ── Shortcuts ──
                    Column(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(bgCard),
                    ) {
                        // Each row only forwards its tap to the navigation callback handed to
                        // ProfileScreen.
                        MenuRow("🏆", "Achievements", onOpenAchievements)
                        MenuRow("📰", "News", onOpenNews)
                        MenuRow("💬", "Support", onOpenSupport)
                    }

                    // ── Password ──
                    SectionHeader("Change password")
                    // The password transformation masks the text on screen only; the field value
                    // stays the plain string passed to changePassword.
                    OutlinedTextField(
                        value = current,
                        onValueChange = { current = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = ComposableSingletonsProfileScreenKt.currentPasswordLabel,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        singleLine = true,
                    )
                    OutlinedTextField(
                        value = password,
                        onValueChange = { password = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = ComposableSingletonsProfileScreenKt.newPasswordLabel,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        singleLine = true,
                    )
                    OutlinedTextField(
                        value = confirm,
                        onValueChange = { confirm = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = ComposableSingletonsProfileScreenKt.confirmPasswordLabel,
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                        singleLine = true,
                    )
                    // One message slot reports both outcomes, and pwSuccess picks its colour.
                    vm.pwMessage?.let { Text(it, color = if (vm.pwSuccess) primary else danger, fontSize = 13.sp) }
                    // Enabling needs only the current and the new password; the confirmation may
                    // be empty and is passed to changePassword as typed.
                    GradientButton(
                        "Update password",
                        { vm.changePassword(current, password, confirm) },
                        Modifier.fillMaxWidth(),
                        enabled = current.isNotEmpty() && password.isNotEmpty(),
                        loading = vm.changing,
                    )

                    // ── Account ──
                    SecondaryButton("Log out", { showLogout = true }, Modifier.fillMaxWidth())
                    // Disabled while a deletion runs, so the dialog can't be reopened during the
                    // request.
                    TextButton(
                        onClick = { showDelete = true },
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        enabled = !vm.deleting,
                        content = ComposableSingletonsProfileScreenKt.deleteAccountButtonContent,
                    )
                    // Shown under the button; the effect above closes the dialog when this
                    // appears.
                    vm.deleteError?.let { Text(it, color = danger, fontSize = 13.sp) }
                    // Keeps the last row clear of the app's bottom bar.
                    Spacer(Modifier.height(120.dp))
                }
            }
        }
    }

    // The dialog is hidden before logout starts, and onLoggedOut is handed to the view model
    // rather than called here.
    if (showLogout) {
        AlertDialog(
            onDismissRequest = { showLogout = false },
            title = ComposableSingletonsProfileScreenKt.logoutDialogTitle,
            confirmButton = {
                TextButton(
                    onClick = { showLogout = false; vm.logout(onLoggedOut) },
                    content = ComposableSingletonsProfileScreenKt.logoutConfirmLabel,
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { showLogout = false },
                    content = ComposableSingletonsProfileScreenKt.logoutCancelLabel,
                )
            },
        )
    }

    // The dialog stays open while the deletion runs; success logs out and leaves the screen.
    if (showDelete) {
        // While deleting, back presses and outside taps are ignored and both buttons are disabled,
        // so the dialog can only close after the request ends.
        AlertDialog(
            onDismissRequest = { if (!vm.deleting) showDelete = false },
            title = ComposableSingletonsProfileScreenKt.deleteDialogTitle,
            text = ComposableSingletonsProfileScreenKt.deleteDialogText,
            confirmButton = {
                TextButton(onClick = { vm.deleteAccount(onLoggedOut) }, enabled = !vm.deleting) {
                    // The label switches to the in-progress text while the view model reports
                    // deleting.
                    Text(if (vm.deleting) "Deleting…" else "Delete", color = danger, fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { showDelete = false },
                    enabled = !vm.deleting,
                    content = ComposableSingletonsProfileScreenKt.deleteCancelLabel,
                )
            },
        )
    }
}

/**
 * One total tile shows the label, the amount through formatCoins on a single line, then the
 * currency name; the caller's modifier comes first, so its weight sets the width.
 */
@Composable
private fun Stat(label: String, amount: Double, currency: String, modifier: Modifier = Modifier) {
    Column(modifier.clip(RoundedCornerShape(16.dp)).background(bgCard).padding(12.dp)) {
        Text(label, color = textMuted, fontSize = 12.sp)
        Text(formatCoins(amount), color = primary, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1)
        Text(currency, color = textMuted, fontSize = 10.sp)
    }
}

/**
 * A full-width tappable row: the emoji, a label weighted to take the free width, and a trailing
 * chevron.
 */
@Composable
private fun MenuRow(icon: String, label: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(icon, fontSize = 18.sp)
        Text(label, color = textMain, fontSize = 15.sp, modifier = Modifier.weight(1f))
        Text("›", color = textMuted, fontSize = 20.sp)
    }
}

/**
 * The picked image as the `avatar` part of the profile upload, named after its MIME type
 * ("image/png" gives "avatar.png"). An unreadable uri throws, which the view model reports.
 */
internal suspend fun buildAvatarPart(context: Context, uri: Uri): MultipartBody.Part {
    // Content uris from the picker are read through the resolver, not as file paths.
    val resolver = context.contentResolver
    // The resolver's MIME type names and types the part; an unknown type falls back to JPEG.
    val type = resolver.getType(uri) ?: "image/jpeg"
    // The whole image is read into memory before the upload; a null stream becomes an
    // IllegalStateException carrying the message.
    val bytes = resolver.openInputStream(uri)?.use { it.readBytes() }
        ?: throw IllegalStateException("Couldn't read that image.")
    // The file name uses the MIME subtype, so "image/jpeg" gives "avatar.jpeg"; a type that
    // toMediaTypeOrNull cannot parse leaves the body without a content type.
    return MultipartBody.Part.createFormData(
        "avatar",
        "avatar." + type.substringAfter('/'),
        bytes.toRequestBody(type.toMediaTypeOrNull()),
    )
}
