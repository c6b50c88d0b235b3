/*
 * Bottom sheet that lets the user secure the current account with an email plus an optional
 * password and username, or with a Google or Facebook token. Field text lives in local Compose
 * state, while the error message and submitting flag are read from ClaimAccountViewModel, so every
 * edit clears the model's error and the model controls the loading state. The form button and the
 * social buttons both hand onClaimed to the model, which decides when to call it. Social options
 * appear only when the model enables a provider and, for Google, when a sign-in launcher exists.
 */
package com.pelletra.app.feature.auth

import android.util.Patterns
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelletra.app.ui.components.BrandField
import com.pelletra.app.ui.components.GradientButton
import com.pelletra.app.ui.theme.bgSurface
import com.pelletra.app.ui.theme.danger
import com.pelletra.app.ui.theme.subtle
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted

/**
 * Bottom sheet that attaches an email/password (or Google/Facebook)
 * to the current account.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ClaimAccountSheet(
    onDismiss: () -> Unit,
    onClaimed: () -> Unit,
    model: ClaimAccountViewModel = hiltViewModel(),
) {
    // Held with remember, so typed values survive recomposition but are lost on a configuration
    // change.
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var username by remember { mutableStateOf("") }
    val emailValid = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    // Social sign-in tokens are handed to claimSocial() together with onClaimed.
    // Keyed on onClaimed and model so the same lambda survives recomposition, and a new one is
    // built if either changes, so tokens always go to the current callback.
    val onGoogleToken: (String) -> Unit = remember(onClaimed, model) {
        { idToken -> model.claimSocial("google", idToken, onClaimed) }
    }
    // May return null, in which case the Google button stays hidden even when googleEnabled is
    // true; launcher errors go to showError so they appear in the same error line as form errors.
    val googleSignIn = rememberGoogleSignIn(
        serverClientId = model.googleServerClientId,
        onIdToken = onGoogleToken,
        onError = { model.showError(it) },
    )

    ModalBottomSheet(onDismissRequest = onDismiss, containerColor = bgSurface) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 24.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Secure your account", fontSize = 20.sp, fontWeight = FontWeight.ExtraBold, color = textMain)
            Text(
                "Add your email to protect your balance and unlock cashouts. "
                    + "It takes 10 seconds.",
                fontSize = 13.sp, color = textMuted,
            )
            // Each field clears the model error on change, so a stale message disappears as soon
            // as the user edits any input.
            BrandField(
                value = email,
                onValueChange = { email = it; model.clearError() },
                label = "Email",
                modifier = Modifier.fillMaxWidth(),
                keyboardType = KeyboardType.Email,
            )
            BrandField(
                value = password,
                onValueChange = { password = it; model.clearError() },
                label = "Password (optional, 6+)",
                modifier = Modifier.fillMaxWidth(),
                isPassword = true,
            )
            BrandField(
                value = username,
                onValueChange = { username = it; model.clearError() },
                label = "Username (optional)",
                modifier = Modifier.fillMaxWidth(),
            )
            // Shown only while the model holds a non-null error, placed between the fields and the
            // submit button.
            model.error?.let { Text(it, color = danger, fontSize = 13.sp) }
            // Enabled only for a valid email and a password that is either empty or at least six
            // characters: "" or "abcdef" enable it, while "abc" disables it.
            GradientButton(
                text = "Save & continue",
                onClick = {
                    model.claim(email, password, username, onClaimed)
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = emailValid && (password.isEmpty() || password.length >= 6),
                loading = model.submitting,
            )

            // Social options are shown only when at least one provider is available.
            if (model.googleEnabled && googleSignIn != null || model.facebookEnabled) {
                // Divider row separating the form from the social options, with the two dividers
                // sharing the remaining width equally.
                Row(
                    Modifier.fillMaxWidth().padding(top = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    HorizontalDivider(Modifier.weight(1f), color = subtle)
                    Text("or", fontSize = 12.sp, color = textMuted)
                    HorizontalDivider(Modifier.weight(1f), color = subtle)
                }
                // Same Google test as the outer condition, where && binds before ||, so that check
                // reads (googleEnabled && googleSignIn != null) || facebookEnabled.
                if (model.googleEnabled && googleSignIn != null) {
                    // Disabled while a submission is pending, so a second claim cannot start
                    // mid-request.
                    SocialButton(
                        iconUrl = model.googleIconUrl,
                        label = model.googleLabel,
                        enabled = !model.submitting,
                        onClick = googleSignIn,
                    )
                }
                if (model.facebookEnabled) {
                    // Remembered inside the branch and keyed on the same two values as the Google
                    // callback, so the token always reaches the current onClaimed; the lambda is
                    // dropped whenever facebookEnabled turns false.
                    val onFacebookToken: (String) -> Unit = remember(model, onClaimed) {
                        { accessToken -> model.claimSocial("facebook", accessToken, onClaimed) }
                    }
                    // Receives the app id and client token from the model and reports the access
                    // token through onFacebookToken, also disabled while submitting.
                    FacebookLoginButton(
                        appId = model.facebookAppId,
                        clientToken = model.facebookClientToken,
                        iconUrl = model.facebookIconUrl,
                        label = model.facebookLabel,
                        enabled = !model.submitting,
                        onToken = onFacebookToken,
                    )
                }
            }
        }
    }
}
