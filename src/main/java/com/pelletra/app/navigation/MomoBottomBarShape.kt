package com.pelletra.app.navigation

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

internal class MomoBottomBarShape : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val w = size.width
        val h = size.height
        val centerX = w / 2f
        // The bar body starts 30dp down. The bump rises into this strip, so h must be at least
        // 30dp.
        val topY = with(density) { 30.dp.toPx() }
        val notchWidth = with(density) { 68.dp.toPx() }
        val notchHalf = notchWidth * 0.5f
        
        val path = Path().apply {
            // The bump spans notchWidth on each side of centre, 136dp in total. On a 360dp-wide
            // bar it runs from 112dp to 248dp.
            moveTo(0f, topY)
            // Line to where the smooth curve starts
            lineTo(centerX - notchWidth, topY)
            // Smooth curve up to the top of the bump
            cubicTo(
                centerX - notchHalf, topY,        // c1
                centerX - notchHalf, 0f,          // c2
                centerX, 0f                       // center point
            )
            // Smooth curve back down to the bar's top edge
            cubicTo(
                centerX + notchHalf, 0f,          // c1
                centerX + notchHalf, topY,        // c2
                centerX + notchWidth, topY        // end point
            )
            lineTo(w, topY)
            lineTo(w, h)
            lineTo(0f, h)
            close()
        }
        // Generic is needed because the outline has curves and is neither a rectangle nor a
        // rounded rectangle.
        return Outline.Generic(path)
    }
}
