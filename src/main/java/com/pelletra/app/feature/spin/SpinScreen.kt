/*
 * Draws the daily spin screen from the state in SpinViewModel. It shows a progress indicator while
 * the state is null, and otherwise shows the wheel, the spins left, any error message, the spin
 * button and the recent history. When model.result changes, an effect turns the shared rotation
 * Animatable so the winning slice stops under the top pointer, and only then sets showPrize to
 * open the prize dialog. Dismissing the dialog calls consumeResult. The button also checks
 * rotation.isRunning, so a new spin cannot start while the wheel is still turning.
 */
package com.pelletra.app.feature.spin

import android.graphics.Paint
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelletra.app.core.network.dto.PrizeDto
import com.pelletra.app.ui.components.GradientButton
import com.pelletra.app.ui.components.ScreenHeader
import com.pelletra.app.ui.theme.bgBase
import com.pelletra.app.ui.theme.bgCard
import com.pelletra.app.ui.theme.danger
import com.pelletra.app.ui.theme.primary
import com.pelletra.app.ui.theme.textMain
import com.pelletra.app.ui.theme.textMuted
import kotlin.math.min

/**
 * Daily spin. The wheel rotates to the spin result, then the prize is shown.
 */
@Composable
fun SpinScreen(onBack: () -> Unit, model: SpinViewModel = hiltViewModel()) {
    val state = model.state
    // The angle keeps growing across spins and is never reset, so each new spin starts from
    // wherever the last one stopped.
    val rotation = remember { Animatable(0f) }
    val showPrize = remember { mutableStateOf(false) }

    // When a result arrives, animate the wheel onto its slice.
    LaunchedEffect(model.result) {
        // The effect restarts whenever model.result changes, including when consumeResult clears
        // it to null; in that case the check below fails and nothing is animated.
        val result = model.result
        val prizes = state?.prizes
        if (result != null && state != null && !prizes.isNullOrEmpty()) {
            val slice = 360f / prizes.size
            // Target angle so the chosen slice lands under the top pointer.
            val target = 360f - (result.index * slice + slice / 2f)
            val current = rotation.value
            // Rounds the current angle down to a whole turn; for example, 1687.5 leaves a
            // remainder of 247.5 and becomes 1440, so the target is measured from the wheel's
            // upright position.
            val normalized = current - (current % 360f)
            // Adds five full turns for visual effect; the final resting angle modulo 360 is still
            // the target.
            var end = normalized + 360f * 5 + target
            // Keeps the end angle ahead of the current angle, so the wheel only ever turns
            // forward.
            if (end <= current) end += 360f
            // animateTo suspends until the animation finishes, so the dialog appears only after
            // the wheel stops. If the effect is cancelled first, showPrize is never set.
            rotation.animateTo(end, animationSpec = tween(durationMillis = 3800, easing = FastOutSlowInEasing))
            showPrize.value = true
        }
    }

    val prize = model.result?.prize
    // The dialog needs both the flag from the finished animation and a prize that has not been
    // consumed.
    if (showPrize.value && prize != null) {
        // Both dismiss paths hide the dialog and clear the result, so the same prize is not shown
        // again.
        AlertDialog(
            onDismissRequest = { showPrize.value = false; model.consumeResult() },
            confirmButton = { TextButton(onClick = { showPrize.value = false; model.consumeResult() }) { Text("Awesome") } },
            title = { Text("You won!") },
            text = { Text("You won ${"%.2f".format(prize.amount)} ${model.currency} · ${prize.label}") },
        )
    }

    Scaffold(
        topBar = { ScreenHeader("Daily Spin", onBack) },
        containerColor = bgBase,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null state is treated as still loading, and nothing else is drawn.
            if (state == null) {
                CircularProgressIndicator(color = primary)
            } else {
                Text("Spin every day to win free rewards!", color = textMuted)

                Box(modifier = Modifier.size(300.dp), contentAlignment = Alignment.TopCenter) {
                    // Reading rotation.value here makes this recompose on every animation frame,
                    // which redraws the wheel at the new angle.
                    SpinWheel(prizes = state.prizes, rotation = rotation.value, modifier = Modifier.size(300.dp))
                    // Pointer at the top.
                    Canvas(modifier = Modifier.size(28.dp)) {
                        val path = Path().apply {
                            // A downward-pointing triangle that the Box aligns at the top centre,
                            // marking the winning slice.
                            moveTo(0f, 0f); lineTo(size.width, 0f); lineTo(size.width / 2f, size.height); close()
                        }
                        drawPath(path, primary)
                    }
                }

                Text("Spins left today: ${state.remaining} / ${state.limit}", color = textMuted)
                model.message?.let { Text(it, color = danger) }

                // Disabled while a spin is in flight, while the wheel still turns to the last prize,
                // or when no spins remain.
                GradientButton(
                    text = if (state.remaining > 0) "Spin now" else "No spins left",
                    onClick = { model.spin() },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !model.spinning && !rotation.isRunning && state.remaining > 0,
                    loading = model.spinning,
                )

                if (state.history.isNotEmpty()) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(16.dp))
                            .background(bgCard)
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        Text("Recent spins", color = textMain, fontWeight = FontWeight.SemiBold, modifier = Modifier.align(Alignment.Start))
                        state.history.forEach { h ->
                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                                Text(
                                    "${(h.createdAt ?: "").take(16).replace('T', ' ')}${if (h.source == "ad") " · ad" else ""}",
                                    color = textMuted,
                                    fontSize = 14.sp,
                                )
                                Text(
                                    "%.2f".format(h.rewardAmount),
                                    color = if (h.rewardAmount > 0) primary else textMuted,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Pie-slice wheel drawn to a canvas, rotated as a whole. */
@Composable
private fun SpinWheel(prizes: List<PrizeDto>, rotation: Float, modifier: Modifier = Modifier) {
    // With no prizes there is no slice angle to compute, so nothing is drawn.
    if (prizes.isEmpty()) return
    val slice = 360f / prizes.size
    Canvas(modifier = modifier) {
        // Fits the largest square into the canvas, and left and top centre that square.
        val size = min(this.size.width, this.size.height)
        val left = (this.size.width - size) / 2f
        val top = (this.size.height - size) / 2f
        val center = Offset(this.size.width / 2f, this.size.height / 2f)
        val radius = size / 2f

        // The whole wheel, slices and labels together, is rotated around the centre by the
        // animated angle. The hub is drawn afterwards, outside the transform.
        withTransform({ rotate(rotation, center) }) {
            // Angles are measured clockwise from three o'clock, so a start of -90 puts slice 0 at
            // the top, and later slices follow clockwise.
            prizes.forEachIndexed { i, prize ->
                drawArc(
                    color = parseHexColor(prize.color, i),
                    startAngle = -90f + i * slice,
                    sweepAngle = slice,
                    useCenter = true,
                    topLeft = Offset(left, top),
                    size = Size(size, size),
                )
            }
            // Labels, drawn as text along each slice.
            drawIntoCanvas { canvas ->
                val paint = Paint().apply {
                    color = android.graphics.Color.WHITE
                    // Text size scales with the wheel, at 10% of the radius.
                    textSize = radius * 0.10f
                    isAntiAlias = true
                    textAlign = Paint.Align.CENTER
                    isFakeBoldText = true
                }
                prizes.forEachIndexed { i, prize ->
                    val angle = -90f + i * slice + slice / 2f
                    // Each label gets its own rotation, and save and restore keep one label's
                    // rotation from adding to the next.
                    canvas.nativeCanvas.save()
                    // Rotating by the slice's centre angle plus 90 turns the point straight above
                    // the centre onto the middle of that slice.
                    canvas.nativeCanvas.rotate(angle + 90f, center.x, center.y)
                    // Draws the label centred at 60% of the radius out from the hub, laid across
                    // the slice.
                    canvas.nativeCanvas.drawText(prize.label, center.x, center.y - radius * 0.6f, paint)
                    canvas.nativeCanvas.restore()
                }
            }
        }
        // Center hub.
        drawCircle(primary, radius = radius * 0.16f, center = center)
    }
}

/** Parse a hex colour string, falling back to alternating dark slice colours. */
private fun parseHexColor(hex: String, index: Int): Color {
    return try {
        // parseColor throws for a string it cannot parse, which lands in the fallback below.
        Color(android.graphics.Color.parseColor(hex))
    } catch (_: Exception) {
        // Invalid colours alternate between two dark shades by index parity, so neighbouring
        // fallback slices stay distinct, except for the last and first slices when the prize count
        // is odd.
        if (index % 2 == 0) Color(0xFF1F2937) else Color(0xFF111827)
    }
}
