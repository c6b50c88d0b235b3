package com.pelletra.app.core.device

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.pelletra.app.core.network.ApiService

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.tasks.await

/** Collects device signals sent to the backend.
 *
 *  - device_model + build_fingerprint: read from the OS build info.
 *  - android_id: added only when available and not blank.
 *  - gaid: Google Advertising ID, best-effort; skipped when it can't be read.
 *  - play_integrity_token: requested with a server-issued nonce; skipped on
 *    failure or timeout.
 *  - app_version: the app's version name. */
@Singleton
class DeviceSignals @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: ApiService,
) {
    /**
     * Runs on the IO dispatcher because the settings and advertising ID lookups block, and the
     * advertising ID call must not run on the main thread.
     */
    suspend fun collect(): Map<String, String> = withContext(Dispatchers.IO) {
        buildMap {
            // Null build values become empty strings, so these three keys are always present.
            put("device_model", Build.MODEL.orEmpty())
            put("build_fingerprint", Build.FINGERPRINT.orEmpty())
            put("app_version", context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty())

            // A failing settings read leaves android_id out instead of aborting collection.
            runCatching {
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID,
                )
            }.getOrNull()?.takeIf { it.isNotBlank() }?.let { put("android_id", it) }

            // GAID lookup can throw — wrap in runCatching so collection
            // still proceeds without it.
            runCatching {
                AdvertisingIdClient.getAdvertisingIdInfo(context).id
            }.getOrNull()?.takeIf { it.isNotBlank() }?.let { put("gaid", it) }

            // Play Integrity token bound to a server-issued nonce. Without a
            // nonce, on failure or on timeout the token is simply left out.
            withTimeoutOrNull(INTEGRITY_TIMEOUT_MS) {
                // Failures here, including the nonce call, are logged and swallowed so the other
                // signals are still returned.
                runCatching {
                    // A missing nonce ends this block early, so no integrity request is made and
                    // the token key stays absent.
                    val nonce = api.deviceNonce().nonce ?: return@runCatching
                    val request = IntegrityTokenRequest.builder()
                        .setNonce(nonce)
                        // Cloud project number linked to Play Integrity
                        .setCloudProjectNumber(0L)
                        .build()
                    val resp = IntegrityManagerFactory.create(context)
                        .requestIntegrityToken(request)
                        .await()
                    val token = resp.token()
                    // A blank token is left out, the same rule as for android_id and gaid.
                    if (token.isNotBlank()) put("play_integrity_token", token)
                }.onFailure { e ->
                    Log.w(TAG, "Play Integrity unavailable: ${e.message}")
                }
            }
        }
    }

    private companion object {
        const val TAG = "DeviceSignals"
        // Upper bound for the Play Integrity round-trip.
        const val INTEGRITY_TIMEOUT_MS = 4_000L
    }
}
