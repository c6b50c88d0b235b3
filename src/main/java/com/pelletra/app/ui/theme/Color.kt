package com.pelletra.app.ui.theme

import androidx.compose.ui.graphics.Color

/** The app palette. The whole UI is dark, with light text on the cards. */
val bgBase = Color(0xFF0B1220)
val bgSurface = Color(0xFF111827)
val bgCard = Color(0xFF1A2333)
val subtle = Color(0xFF2A3548)

val primary = Color(0xFF10B981)
val textMain = Color(0xFFEAF0F7)
val textMuted = Color(0xFF94A3B8)
val danger = Color(0xFFEF4444)

val amber = Color(0xFFF59E0B)
val accentBlue = Color(0xFF3B82F6)
val accentCyan = Color(0xFF06B6D4)
val accentPink = Color(0xFFEC4899)
val accentViolet = Color(0xFF8B5CF6)
