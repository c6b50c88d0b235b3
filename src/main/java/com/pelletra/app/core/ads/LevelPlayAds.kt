package com.pelletra.app.core.ads

import android.content.Context
import com.unity3d.mediation.LevelPlay
import com.unity3d.mediation.LevelPlayConfiguration
import com.unity3d.mediation.LevelPlayInitError
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest

/**
 * Initializes LevelPlay once, gated behind [ensureInit]. A blank app key never touches the SDK.
 * Callers arriving while init is in flight are queued and run once it succeeds; a failed init
 * drops the queue so a later call can retry.
 */
object LevelPlayAds {

    private var initializing = false
    private val pending = mutableListOf<() -> Unit>()

    @Volatile
    private var initialized = false

    fun ensureInit(context: Context, appKey: String, onReady: () -> Unit) {
        if (initialized) { onReady(); return }
        if (appKey.isBlank()) return
        // Queued before the in-flight check, so a caller arriving during init waits on the same
        // init and is not dropped.
        pending += onReady
        if (initializing) return
        initializing = true
        val request = LevelPlayInitRequest.Builder(appKey).build()
        LevelPlay.init(context.applicationContext, request, object : LevelPlayInitListener {
            override fun onInitSuccess(configuration: LevelPlayConfiguration) {
                initialized = true
                initializing = false
                // Snapshot and clear before running, so the list is empty while callbacks run and
                // any nested ensureInit call goes through the initialized check.
                val waiting = pending.toList(); pending.clear()
                waiting.forEach { it() }
            }

            override fun onInitFailed(error: LevelPlayInitError) {
                // Resetting this lets the next ensureInit start a fresh init. Queued callbacks are
                // discarded without being called.
                initializing = false
                pending.clear()
            }
        })
    }
}
