/*
 * Draws a radio button as a primary-coloured ring with a centre dot that grows or shrinks over 100
 * ms when selected changes. It handles no clicks, so the caller owns the selection state.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme

/**
 * The ring radius is radioCenter minus half the stroke, 12 − 1 = 11 dp, so the 2 dp stroke's outer
 * edge meets the 24 dp bounds exactly.
 */
private val RadioButtonSize = 24.dp
private val radioCenter = RadioButtonSize / 2
private val strokeWidth = 2.dp
private val dotDiameter = 10.dp

@Composable
fun FraenkRadioButton(selected: Boolean) {
    // The animated value is a radius, so its 5 dp target gives a dot of dotDiameter.
    val radioDotSize by animateDpAsState(
        if (selected) dotDiameter / 2 else 0.dp,
        animationSpec = tween(durationMillis = 100)
    )
    val radioButtonColor = FraenkTheme.colors.primary

    Canvas(
        Modifier.size(RadioButtonSize)
    ) {
        drawCircle(
            color = radioButtonColor,
            radius = radioCenter.toPx() - strokeWidth.toPx() / 2,
            style = Stroke(width = strokeWidth.toPx())
        )

        // Once the shrink reaches 0 dp, the dot is not drawn.
        if (radioDotSize > 0.dp) {
            drawCircle(
                color = radioButtonColor,
                radius = radioDotSize.toPx(),
                style = Fill
            )
        }
    }
}
