/*
 * Renders a sign-in form whose field values live in local remembered state, while loading, error,
 * two-factor and social-login settings come from AuthViewModel. Each edit clears the model's
 * error. The Login button passes the current username, password and, only when the model asks for
 * two-factor, the authenticator code to model.login along with onLoggedIn. Google and Facebook
 * buttons appear only when the model enables them, and both hand their result to the model with
 * the same onLoggedIn callback, so what happens after any successful login is up to the caller.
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
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.bgSurface
import com.pelletra.app.ui.theme.danger
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.textMuted

@Composable
fun LoginScreen(onLoggedIn: () -> Unit, onRegister: () -> Unit, model: AuthViewModel = hiltViewModel()) {
    // remember keeps these values across recomposition but not across a configuration change,
    // since rememberSaveable is not used.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var authCode by remember { mutableStateOf("") }
    // A null result hides the Google button below; a success goes to model.googleLogin and a
    // failure message goes to model.showError.
    val googleLogin = rememberGoogleSignIn(model.googleServerClientId, { model.googleLogin(it, onLoggedIn) }, { message -> model.showError(message) })
    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(bgBase, bgSurface)))) {
        Column(Modifier.fillMaxSize().padding(28.dp), Arrangement.Center, Alignment.CenterHorizontally) {
            Image(painter = painterResource(R.drawable.ic_launcher_foreground), contentDescription = "CoinLoot", modifier = Modifier.size(96.dp))
            Text("CoinLoot", Modifier.padding(top = 16.dp), primary, fontSize = 30.sp, fontWeight = FontWeight.ExtraBold)
            Text("Sign in to keep earning", Modifier.padding(bottom = 28.dp), textMuted)
            BrandField(username, { username = it; model.clearError() }, "Username", Modifier.fillMaxWidth())
            BrandField(password, { password = it; model.clearError() }, "Password", Modifier.fillMaxWidth().padding(top = 12.dp), isPassword = true)
            if (model.requiresTwoFactor) {
                // Input is reduced to digits and cut to six characters, so pasting "12 34-567"
                // stores "123456".
                BrandField(authCode, { authCode = it.filter(Char::isDigit).take(6); model.clearError() }, "Authenticator code", Modifier.fillMaxWidth().padding(top = 12.dp), keyboardType = KeyboardType.Number)
                Text("Enter the 6-digit code from your authenticator app.", Modifier.padding(top = 6.dp), textMuted, fontSize = 12.sp)
            }
            // Any field edit above calls clearError, so this message disappears as soon as the
            // user types.
            model.error?.let { Text(it, Modifier.padding(top = 12.dp), color = danger) }
            GradientButton(
                "Login", { model.login(username, password, onLoggedIn, authCode.takeIf { model.requiresTwoFactor }) }, Modifier.fillMaxWidth().padding(top = 22.dp),
                enabled = !model.loading && username.isNotBlank() && password.isNotBlank() && (!model.requiresTwoFactor || authCode.length >= 6), loading = model.loading
            )
            if (model.googleEnabled && googleLogin != null) {
                // Disabled while a login is loading, like the Login button.
                SocialButton(model.googleIconUrl, model.googleLabel, !model.loading, googleLogin)
            }
            if (model.facebookEnabled) {
                FacebookLoginButton(
                    model.facebookAppId,
                    model.facebookClientToken,
                    model.facebookIconUrl,
                    model.facebookLabel,
                    !model.loading
                ) { model.facebookLogin(it, onLoggedIn) }
            }
            // onRegister runs directly, and no model state is reset first.
            TextButton(onClick = onRegister, modifier = Modifier.padding(top = 10.dp), content = ComposableSingletonsLoginScreenKt.createAccountLabel)
        }
    }
}
