/*
 * Draws a fixed-size rounded tile that shows a remote image when a URL is given, or else one
 * uppercase letter from the name on a plain background.
 */
package com.pelletra.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import coil.compose.AsyncImage
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.subtle

/** A rounded square with the image at [url], or the first letter of [name] when there is none. */
@Composable
internal fun ImageTile(
    url: String?,
    name: String,
    size: Dp,
    corner: Dp,
    fontSize: TextUnit = TextUnit.Unspecified,
    background: Color = subtle,
    letterColor: Color = primary,
) {
    Box(
        modifier = Modifier.size(size).clip(RoundedCornerShape(corner)).background(background),
        contentAlignment = Alignment.Center,
    ) {
        // A null, empty or whitespace-only url takes the letter branch, so a blank thumbnail never
        // starts an image load.
        if (!url.isNullOrBlank()) {
            // Crop fills the whole square, and the Box's clip trims the overflow to the rounded
            // corners.
            AsyncImage(model = url, contentDescription = name, contentScale = ContentScale.Crop, modifier = Modifier.size(size))
        } else {
            // take(1) gives an empty string for an empty name, so the tile then shows only its
            // background. For example, "ivy" is drawn as "I".
            Text(name.take(1).uppercase(), color = letterColor, fontSize = fontSize, fontWeight = FontWeight.Bold)
        }
    }
}
