/*
 * Maps the app's fixed palette onto a Material 3 dark color scheme and wraps the content in it, so
 * Material components take these colors. There is no light or dynamic variant.
 */
package com.pelletra.app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The container slots reuse base colors: primaryContainer equals primary, the surface containers
 * step up from bgBase through bgSurface to bgCard, and both outlines use subtle.
 */
private val DarkColors = darkColorScheme(
    primary = primary,
    onPrimary = Color.White,
    primaryContainer = primary,
    onPrimaryContainer = Color.White,
    secondary = accentBlue,
    onSecondary = Color.White,
    secondaryContainer = subtle,
    onSecondaryContainer = textMain,
    tertiary = amber,
    onTertiary = Color.White,
    background = bgBase,
    onBackground = textMain,
    surface = bgSurface,
    onSurface = textMain,
    surfaceVariant = bgCard,
    onSurfaceVariant = textMuted,
    surfaceContainerLowest = bgBase,
    surfaceContainerLow = bgSurface,
    surfaceContainer = bgSurface,
    surfaceContainerHigh = bgCard,
    surfaceContainerHighest = bgCard,
    error = danger,
    onError = Color.White,
    outline = subtle,
    outlineVariant = subtle,
)

/** The app's dark Material theme; the default typography. */
@Composable
fun CoinLootTheme(content: @Composable () -> Unit) {
    // Only the color scheme is overridden, so shapes also keep Material's defaults.
    MaterialTheme(colorScheme = DarkColors, content = content)
}
