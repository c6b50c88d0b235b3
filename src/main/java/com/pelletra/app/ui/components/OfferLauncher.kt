package com.pelletra.app.ui.components

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.graphics.toArgb

import com.pelletra.app.ui.theme.BgBase

/**
 * Opens an offer URL in a Chrome Custom Tab whose toolbar uses the app's
 * background color. Falls back to a normal view intent if no
 * Custom-Tabs-capable browser is available.
 */
fun openOfferInBrowser(context: Context, url: String) {
    // A blank URL is ignored without any feedback, so callers cannot tell it was skipped.
    if (url.isBlank()) return
    val uri = Uri.parse(url)
    try {
        CustomTabsIntent.Builder()
            .setDefaultColorSchemeParams(
                CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(BgBase.toArgb())
                    .build(),
            )
            .setShowTitle(true)
            .build()
            .launchUrl(context, uri)
    } catch (e: ActivityNotFoundException) {
        // A plain ACTION_VIEW lets any URL handler open the link. If none exists, the failure is
        // swallowed and the caller gets no signal.
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (ignored: Throwable) {
            // No handler at all; nothing we can do.
        }
    }
}
