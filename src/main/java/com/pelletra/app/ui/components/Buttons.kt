/*
 * Two buttons with a shared 52dp height and rounded shape, so a primary and a secondary action
 * placed together match. The primary one paints a gradient through a modifier because its
 * container colour is transparent, and switches between a label and a spinner.
 */
package com.pelletra.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.subtle
import com.pelletra.app.ui.theme.textMuted

/**
 * Used as both the clip and the button shape so the gradient and the ripple have the same corners.
 */
private val ButtonShape = RoundedCornerShape(14.dp)

/** The brand gradient (green to blue) behind primary actions. */
fun brandBrush(): Brush = Brush.horizontalGradient(listOf(primary, Color(0xFF2563EB)))

/** The primary action: the brand gradient, white text, a spinner in place of the text while [loading]. */
@Composable
fun GradientButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    // The gradient is drawn by background, with the container colours transparent so it shows
    // through. enabled false swaps it for the subtle grey and muted text; loading alone keeps the
    // gradient and white content but still blocks clicks, since the button takes enabled &&
    // !loading.
    Button(
        onClick = onClick,
        modifier = modifier
            .height(52.dp)
            .clip(ButtonShape)
            .background(if (enabled) brandBrush() else SolidColor(subtle)),
        enabled = enabled && !loading,
        shape = ButtonShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = Color.White,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = if (enabled) Color.White else textMuted,
        ),
        contentPadding = PaddingValues(horizontal = 16.dp),
    ) {
        if (loading) {
            // Without a fixed width from the caller, the button narrows to the 22dp spinner plus
            // padding while loading.
            CircularProgressIndicator(Modifier.size(22.dp), color = Color.White, strokeWidth = 2.5.dp)
        } else {
            Text(text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/** The secondary action: outlined in the primary colour. */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Takes no enabled flag, so it is always clickable.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.height(52.dp),
        shape = ButtonShape,
        border = BorderStroke(1.dp, primary),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = primary),
    ) {
        Text(text, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}
