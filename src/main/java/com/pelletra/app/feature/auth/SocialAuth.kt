package com.pelletra.app.feature.auth

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.textMain

/**
 * Reusable "Continue with X" button. The icon is loaded from [iconUrl]
 * and only shown when it isn't blank.
 */
@Composable
fun SocialButton(
    iconUrl: String?,
    label: String,
    enabled: Boolean,
    onClick: () -> Unit
) {
    // Clip comes before clickable so the ripple follows the rounded corners, and the vertical
    // padding after clickable widens the touch area.
    Row(
        Modifier.fillMaxWidth().padding(top = 12.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(bgCard)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (!iconUrl.isNullOrBlank()) {
            // Padding sits inside the 20dp size, so the image gets 10dp of width plus a 10dp gap
            // before the label.
            AsyncImage(iconUrl, null, Modifier.size(20.dp).padding(end = 10.dp))
        }
        Text(label, color = textMain, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Launches Google's account chooser and returns the Google **ID token**
 * (a JWT) — not an OAuth access token — requested for [serverClientId].
 *
 * Returns null while [serverClientId] is blank. A user cancel reports nothing.
 */
@Composable
fun rememberGoogleSignIn(
    serverClientId: String,
    onIdToken: (String) -> Unit,
    onError: (String) -> Unit
): (() -> Unit)? {
    val context = LocalContext.current
    val client = remember(serverClientId) {
        if (serverClientId.isBlank()) null
        else GoogleSignIn.getClient(
            context,
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .build()
        )
    }
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { res ->
        try {
            // getResult throws ApiException on failure, which the catch below turns into onError
            // or silence.
            val acct = GoogleSignIn.getSignedInAccountFromIntent(res.data)
                .getResult(ApiException::class.java)
            val token = acct.idToken
            // A missing or blank ID token is reported as an error rather than passed on.
            if (!token.isNullOrBlank()) onIdToken(token)
            else onError("Google sign-in failed — no token.")
        } catch (e: ApiException) {
            // Only a user cancel is silent; every other status code reaches onError.
            if (e.statusCode != GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                onError("Google sign-in failed.")
            }
        }
    }
    // A null client (blank serverClientId) yields null, so callers can tell sign-in is
    // unavailable.
    return client?.let {
        // Keyed on launcher and client so callers get the same lambda across recompositions until
        // either changes.
        remember(launcher, it) { { launcher.launch(it.signInIntent) } }
    }
}

/**
 * Facebook Continue-with button — one composable owning the SDK setup
 * (sdkInitialize, the CallbackManager, the ActivityResult contract, the
 * launch). Builds the same `SocialButton` look. Calls [onToken] with the
 * Facebook **access token** on success; nothing on cancel/error.
 */
@Composable
fun FacebookLoginButton(
    appId: String,
    clientToken: String,
    iconUrl: String?,
    label: String,
    enabled: Boolean,
    onToken: (accessToken: String) -> Unit
) {
    val context = LocalContext.current
    // Initialize the SDK only once.
    if (!FacebookSdk.isInitialized()) {
        // Set before sdkInitialize so initialization sees them; once initialized, later appId or
        // clientToken values are ignored.
        FacebookSdk.setApplicationId(appId)
        FacebookSdk.setClientToken(clientToken)
        FacebookSdk.sdkInitialize(context.applicationContext)
    }
    val loginManager = remember { LoginManager.getInstance() }
    val callbackManager = remember { CallbackManager.Factory.create() }

    // Register a single callback for the lifetime of this composable; tear it
    // down on dispose.
    DisposableEffect(callbackManager) {
        // Keyed on the remembered callbackManager, so this registers once; the callback keeps the
        // onToken from when the effect first ran.
        loginManager.registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    onToken(result.accessToken.token)
                }
                override fun onCancel() { /* user cancelled — no-op */ }
                override fun onError(error: FacebookException) {
                    // Errors are not reported.
                }
            }
        )
        onDispose { loginManager.unregisterCallback(callbackManager) }
    }

    // The contract routes the activity result into callbackManager, which fires the callback
    // above, so this lambda stays empty.
    val launcher = rememberLauncherForActivityResult(
        loginManager.createLogInActivityResultContract(callbackManager)
    ) { /* the callbackManager inside the contract handles the result */ }

    SocialButton(
        iconUrl = iconUrl,
        label = label,
        enabled = enabled,
        onClick = { launcher.launch(listOf("public_profile", "email")) }
    )
}
