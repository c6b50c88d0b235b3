package com.pelletra.app.feature.onboarding

/**
 * One onboarding slide; private, so only code in this file can create or read one.
 */
private data class Page(val emoji: String, val title: String, val desc: String)
