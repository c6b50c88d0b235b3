package com.pelletra.app.feature.web

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.pelletra.app.ui.components.ScreenHeader
import com.pelletra.app.ui.theme.bgBase

/**
 * In-app browser for offerwalls and offers: a header and a WebView that loads [url] once, with
 * JavaScript on. Links stay inside the WebView.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewScreen(url: String, title: String, onBack: () -> Unit) {
    Scaffold(
        topBar = { ScreenHeader(title, onBack) },
        containerColor = bgBase,
    ) { padding ->
        AndroidView(
            factory = { ctx ->
                WebView(ctx).apply {
                    settings.javaScriptEnabled = true
                    webViewClient = WebViewClient()
                    loadUrl(url)
                }
            },
            modifier = Modifier.fillMaxSize().padding(padding),
        )
    }
}
