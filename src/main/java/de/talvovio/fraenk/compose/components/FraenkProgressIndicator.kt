/*
 * Draws a looping loading spinner: a ring with a gradient-shaded arc over it, spun by an endlessly
 * repeating transition whose keyframes come from getAnimationFrames. The transition value rotates
 * the outer Box, while the Canvas inside only paints the ring and arc.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme

/**
 * strokeWidth is in pixels, not dp, so the ring's thickness relative to width varies with screen
 * density. visible only sets alpha, so a hidden spinner keeps its space and keeps animating.
 */
@Composable
fun FraenkProgressIndicator(
    modifier: Modifier = Modifier,
    duration: Int = 1000,
    delay: Int = 200,
    width: Dp = 48.dp,
    strokeWidth: Float = 20f,
    sweepAngle: Float = 180f,
    color: Color = FraenkTheme.colors.secondary,
    trackColor: Color = FraenkTheme.colors.primary,
    visible: Boolean = true,
) {
    val infiniteTransition = rememberInfiniteTransition()
    // One cycle lasts duration + delay ms. With the defaults that is 1200 ms: 0 to 0.5 by 500 ms,
    // held at 0.5 until 700 ms, then to 1 at 1200 ms. It then restarts at 0, which is the same
    // angle as 1.
    val progress by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = keyframes(getAnimationFrames(duration, delay, LinearEasing))
        ),
    )
    var currentProgress = 0f

    // One full turn per animation cycle
    Box(
        modifier = Modifier
            .size(20.dp + width)
            .rotate(360 * (progress - currentProgress))
            .alpha(if (visible) 1f else 0f),
        contentAlignment = Alignment.Center,
    ) {
        // Centred in a Box 20 dp wider than width (68 dp by default). The stroke sits on the
        // circle's outline, so half of it reaches past the canvas into that margin.
        Canvas(
            modifier = modifier
                .progressSemantics()
                .size(width),
        ) {
            currentProgress = progress
            val diameter = width.toPx()

            drawOval(
                color = color,
                size = Size(diameter, diameter),
                style = Stroke(width = strokeWidth),
            )

            // The sweep gradient circles the canvas centre from 3 o'clock, where the arc also
            // starts. A 180° arc therefore shows only its first half, blending from color toward
            // trackColor.
            drawArc(
                brush = Brush.sweepGradient(
                    0f to color,
                    1f to trackColor,
                ),
                startAngle = 0f,
                sweepAngle = sweepAngle,
                useCenter = false,
                size = Size(diameter, diameter),
                style = Stroke(width = strokeWidth),
            )
        }
    }
}

// Pauses at half a turn for [delay] milliseconds before finishing the turn
private fun getAnimationFrames(
    duration: Int,
    delay: Int,
    easing: Easing,
): KeyframesSpec.KeyframesSpecConfig<Float>.() -> Unit = {
    durationMillis = duration + delay
    0f at 0
    0.5f at duration / 2 with easing
    0.5f at duration / 2 + delay with easing
    1f at durationMillis
}
