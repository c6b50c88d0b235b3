/*
 * Shows a registration form whose username, email, password and referral text are local Compose
 * state, handed to AuthViewModel.register when the button is pressed. The view model supplies the
 * loading flag and the error message, and editing any of the first three fields clears that error.
 * onRegistered is passed on to register, and onBack is called by the bottom text button.
 */
package com.pelletra.app.feature.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelletra.app.R
import com.pelletra.app.ui.components.BrandField
import com.pelletra.app.ui.components.GradientButton
import com.pelletra.app.ui.theme.BgBase
import com.pelletra.app.ui.theme.BgSurface
import com.pelletra.app.ui.theme.Danger
import com.pelletra.app.ui.theme.Primary
import com.pelletra.app.ui.theme.TextMuted

@Composable
fun RegisterScreen(onRegistered: () -> Unit, onBack: () -> Unit, model: AuthViewModel = hiltViewModel()) {
    // Each field starts empty and is kept with remember, so it survives recomposition but not
    // removal of this composable from the composition.
    var username by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var referral by remember { mutableStateOf("") }

    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(BgBase, BgSurface)))) {
        // verticalScroll keeps the lower fields and buttons reachable when the form is taller than
        // the screen, for example while the keyboard is open.
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(28.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(painterResource(R.drawable.ic_launcher_foreground), "CoinLoot",
                modifier = Modifier.size(84.dp))
            Text("Create account", color = Primary, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold,
                modifier = Modifier.padding(top = 14.dp))
            Text("Start earning rewards", color = TextMuted, modifier = Modifier.padding(bottom = 22.dp))

            // Clearing the error on each keystroke removes a stale server message as soon as the
            // user starts correcting the input.
            BrandField(username, { username = it; model.clearError() }, "Username", Modifier.fillMaxWidth())
            BrandField(email, { email = it; model.clearError() }, "Email", Modifier.fillMaxWidth().padding(top = 12.dp),
                keyboardType = KeyboardType.Email)
            BrandField(password, { password = it; model.clearError() }, "Password (6+)",
                Modifier.fillMaxWidth().padding(top = 12.dp), isPassword = true)
            // The referral field does not clear the error, and its text is passed as typed,
            // possibly empty, since it is optional.
            BrandField(referral, { referral = it }, "Referral code (optional)",
                Modifier.fillMaxWidth().padding(top = 12.dp))

            // The error text appears only while the model's error is non-null.
            model.error?.let { Text(it, color = Danger, modifier = Modifier.padding(top = 12.dp)) }

            // The button stays disabled while loading, or while username or email is blank or the
            // password is shorter than six characters: "abcde" keeps it off, and "abcdef" turns it
            // on. The email format is not checked here, and every value is sent untrimmed.
            GradientButton("Register",
                { model.register(username, email, password, referral, onRegistered) },
                modifier = Modifier.fillMaxWidth().padding(top = 22.dp),
                enabled = !model.loading && username.isNotBlank() && email.isNotBlank() && password.length >= 6,
                loading = model.loading)
            // Pressing this button only calls onBack and sends nothing to the model.
            TextButton(onClick = onBack, modifier = Modifier.padding(top = 10.dp), content = ComposableSingletonsRegisterScreenKt.signInLabel)
        }
    }
}
