package com.pelletra.app.feature.earn

import androidx.compose.ui.graphics.Color

/** Per-style presentation (gradient colors). Fully static — no data dependency. */
internal data class CardStyle(val gradient: List<Color>)
