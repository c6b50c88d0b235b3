package com.pelletra.app.feature.splash

import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelletra.app.core.data.SessionManager
import com.pelletra.app.core.data.TokenStore
import com.pelletra.app.core.network.ERROR_DEVICE_BLOCKED
import com.pelletra.app.core.network.apiError
import com.pelletra.app.core.network.apiErrorCode
import com.pelletra.app.data.AppRepository
import com.pelletra.app.data.AuthRepository
import com.pelletra.app.navigation.Routes
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.HttpException

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val auth: AuthRepository,
    private val appRepo: AppRepository,
    private val tokenStore: TokenStore,
    private val session: SessionManager,
) : ViewModel() {

    /**
     * Stays null until startup checks finish.
     */
    var startRoute by mutableStateOf<String?>(null)
        private set

    // Gerätename für das Geräte-Login; leer oder fehlend ⇒ "android".
    private val device = Build.MODEL?.takeIf { it.isNotBlank() } ?: "android"

    init {
        viewModelScope.launch {
            val loggedIn = auth.isLoggedIn()
            val onboarded = tokenStore.onboardedFlow.first()

            // App-Konfiguration holen: Währungsname, Kurs und Update-URL speichern
            // und Force-Update prüfen.
            // Hartes Zeit-Limit: ist der Server langsam/nicht erreichbar, darf der
            // Splash NICHT hängen bleiben — nach 2,5 s wird ohne Update fortgefahren.
            val config = withTimeoutOrNull(2500) { appRepo.config().getOrNull() }
            var forceUpdate = false
            config?.let { c ->
                tokenStore.saveAppMeta(c.app.currencyName, c.app.exchangeRate, c.app.updateUrl ?: "")
                val min = c.app.minVersion
                // The server flag alone does not force an update. A minVersion must also be above
                // "1.0.6".
                if (c.app.forceUpdate && min != null && isVersionLower("1.0.6", min)) {
                    forceUpdate = true
                }
            }

            // Geräte-Login nur, wenn nicht angemeldet und kein erzwungenes Update aktiv.
            // HARTES Zeit-Limit: ein hängendes Geräte-Login darf den Start nicht
            // blockieren — nach 8 s wird ohne Login fortgefahren.
            val deviceLogin = if (!loggedIn && !forceUpdate) {
                withTimeoutOrNull(8_000) {
                    auth.deviceLogin(device)
                }
            } else null
            // A timed-out or failed device login counts as not logged in, so the route falls to
            // "login".
            val loggedInAfterDevice = deviceLogin?.isSuccess == true

            // Gesperrtes Gerät oder 429: Hinweis für den Start merken.
            deviceLogin?.exceptionOrNull()?.let { err ->
                val http = (err as? HttpException)?.code()
                // Only a blocked device or HTTP 429 leaves a startup notice. Other login errors
                // pass silently.
                if (apiErrorCode(err) == ERROR_DEVICE_BLOCKED || http == 429) {
                    session.startupNotice = apiError(err)
                }
            }
            // Runs as a child coroutine, so startRoute is set without waiting for it.
            if (loggedIn) launch { auth.refreshUserId() }

            // Order matters: a forced update wins even over first-start onboarding.
            startRoute = when {
                forceUpdate -> Routes.UPDATE
                !onboarded -> Routes.ONBOARDING // erster App-Start
                !loggedIn && !loggedInAfterDevice -> Routes.LOGIN
                else -> Routes.DASHBOARD
            }
        }
    }
}

/**
 * Semantischer Versionsvergleich (major.minor.patch …): liefert true, wenn die
 * installierte Version [current] KLEINER ist als die erforderliche [minimum].
 * Fehlende Stellen zählen als 0, nicht-numerische Tokens als 0.
 */
fun isVersionLower(current: String, minimum: String): Boolean {
    // A token like "6-beta" is not an integer and counts as 0.
    val c = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
    val m = minimum.split(".").map { it.trim().toIntOrNull() ?: 0 }
    val len = maxOf(c.size, m.size)
    for (i in 0 until len) {
        val a = c.getOrElse(i) { 0 }
        val b = m.getOrElse(i) { 0 }
        // The first differing component decides. "1.0.6" vs "1.1" compares 0 < 1, so it returns
        // true. "1.0" vs "1.0.0" pads to equal and returns false.
        if (a != b) return a < b
    }
    return false
}
