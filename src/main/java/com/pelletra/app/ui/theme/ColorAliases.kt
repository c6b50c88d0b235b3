package com.pelletra.app.ui.theme

/**
 * The same palette under the PascalCase names some screens import. Kept in its own file: next to
 * the lowercase names both getters would be `getBgBase` on one JVM class.
 */
val BgBase = bgBase
val BgSurface = bgSurface
val BgCard = bgCard
val Subtle = subtle
val Primary = primary
val TextMain = textMain
val TextMuted = textMuted
val Danger = danger
