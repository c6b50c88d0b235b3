package com.pelletra.app.core.ads

/** Lifecycle state of a rewarded unit, shared by both network managers. */
enum class AdLoadState { LOADING, READY, NO_FILL }
