package com.pelletra.app.ui.components

import androidx.compose.animation.core.animate
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import com.pelletra.app.ui.theme.primary
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Drag-to-reload wrapper that works from EITHER end of a scroll list.
 *
 * It listens through a NestedScrollConnection, so the child (LazyColumn/Column)
 * scrolls first — pull up at the bottom of the list or pull down at the top and
 * a spinner appears on that edge; when the drag is released past [threshold]
 * [onReload] runs and the content springs back.
 */
@Composable
fun PullToReloadBox(
    isRefreshing: Boolean,
    onReload: () -> Unit,
    modifier: Modifier = Modifier,
    threshold: Dp = 88.dp,
    content: @Composable BoxScope.() -> Unit,
) {
    val thresholdPx = with(LocalDensity.current) { threshold.toPx() }
    val offset = remember { mutableFloatStateOf(0f) } // +: pulling down (top), -: pulling up (bottom)
    val reloadTriggered = remember { mutableStateOf(false) }
    val triggeredFromBottom = remember { mutableStateOf(false) }
    // The connection is remembered once, so it reads these holders to see the latest flag and
    // callback.
    val refreshing = rememberUpdatedState(isRefreshing)
    val reloadState = rememberUpdatedState(onReload)

    // Once refreshing ends, clear the trigger so the edge loader hides.
    LaunchedEffect(isRefreshing) {
        if (!isRefreshing) reloadTriggered.value = false
    }

    val connection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                if (refreshing.value) return Offset.Zero
                val dy = available.y
                val current = offset.floatValue
                // While the content is pulled, a drag back toward rest first shrinks the offset
                // and stops at zero. With current 30 and dy -50, 30 is used and the list receives
                // the remaining -20.
                if (current > 0f && dy < 0f) {
                    val used = max(dy, -current)
                    offset.floatValue = current + used
                    return Offset(0f, used)
                }
                if (current < 0f && dy > 0f) {
                    val used = min(dy, -current)
                    offset.floatValue = current + used
                    return Offset(0f, used)
                }
                return Offset.Zero
            }

            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (refreshing.value) return Offset.Zero
                // Only a finger drag may pull content.
                if (source != NestedScrollSource.UserInput) return Offset.Zero
                val dy = available.y
                if (dy == 0f) return Offset.Zero
                // At the scroll limit the list hands the leftover finger drag to
                // us here: pull the content with it, rubber-banded.
                val next = (offset.floatValue + dy * 0.5f).coerceIn(-thresholdPx * 1.6f, thresholdPx * 1.6f)
                offset.floatValue = next
                // The whole leftover is reported as consumed even though the offset moved by only
                // half, so no outer scroller receives the rest.
                return Offset(0f, dy)
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                if (!refreshing.value && abs(offset.floatValue) >= thresholdPx) {
                    // The edge is recorded from the sign before the offset springs back to zero.
                    triggeredFromBottom.value = offset.floatValue < 0f
                    reloadTriggered.value = true
                    reloadState.value()
                }
                // Spring the content back either way.
                animate(offset.floatValue, 0f) { value, _ -> offset.floatValue = value }
                return Velocity.Zero
            }
        }
    }

    Box(modifier.fillMaxSize().nestedScroll(connection)) {
        // Pull hints, plus a loader only on the edge whose gesture fired the
        // reload, so an active reload never shows the opposite loader.
        val progress = abs(offset.floatValue) / thresholdPx
        // Both flags are required, so a trigger alone or a refresh started elsewhere shows no
        // loader.
        val reloading = reloadTriggered.value && refreshing.value
        val showTop = reloading && !triggeredFromBottom.value
        val showBottom = reloading && triggeredFromBottom.value

        // The content follows the drag offset.
        Box(
            Modifier
                .fillMaxSize()
                .graphicsLayer { translationY = offset.floatValue },
        ) { content() }

        // Edge loaders follow the drag on their own side.
        EdgeSpinner(
            active = showTop,
            progress = if (offset.floatValue > 0f) progress else 0f,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .graphicsLayer { translationY = offset.floatValue.coerceAtLeast(0f) }
                .padding(top = 10.dp),
        )
        EdgeSpinner(
            active = showBottom,
            progress = if (offset.floatValue < 0f) progress else 0f,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .graphicsLayer { translationY = offset.floatValue.coerceAtMost(0f) }
                .padding(bottom = 10.dp),
        )
    }
}

@Composable
private fun EdgeSpinner(active: Boolean, progress: Float, modifier: Modifier) {
    // Nothing is drawn for tiny pulls of 2% or less.
    if (!active && progress <= 0.02f) return
    Box(modifier = modifier.size(40.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier
                .size(26.dp)
                .graphicsLayer {
                    val p = progress.coerceIn(0f, 1f)
                    alpha = if (active) 1f else p
                    // The spinner grows from 0.6 at rest to full size at the threshold, so p = 0.5
                    // gives 0.8.
                    val s = if (active) 1f else 0.6f + p * 0.4f
                    scaleX = s
                    scaleY = s
                },
            color = primary,
            strokeWidth = 2.5.dp,
        )
    }
}
