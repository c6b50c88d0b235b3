/*
 * Hosts the app's Compose UI: draws edge to edge, then sets the shared theme-wrapped navigation
 * lambda as content.
 */
package com.pelletra.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent so content draws behind the system bars.
        enableEdgeToEdge()
        setContent(content = ComposableSingletonsMainActivityKt.themeLambda)
    }
}
