package com.pelletra.app.feature.onboarding

/**
 * One onboarding slide; PAGES in OnboardingScreen.kt lists them.
 */
internal data class Page(val emoji: String, val title: String, val desc: String)
