/*
 * Builds the input fields' frame from modifiers that share one cut-corner shape: a clip, a
 * background, a border and a bottom indicator line, each switching colors on the enabled, error
 * and focus states it is given.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import de.talvovio.fraenk.compose.theme.AppTheme

// The input fields' frame: a cut upper start corner, the field background, a border and an indicator line

private val CutCorner = CutCornerShape(topStart = 8.dp)
private val BorderWidth = 1.dp
private val IndicatorWidth = 2.dp

/**
 * The clip applies only to enabled fields.
 */
fun Modifier.cutCornerStart(enabled: Boolean) = if (enabled) clip(CutCorner) else this

@Composable
fun Modifier.codeInputShape(enabled: Boolean) =
    background(if (enabled) AppTheme.colors.editTextBackground else AppTheme.colors.background, CutCorner)

/**
 * The error color needs both flags, so a disabled field in error gets the normal border color.
 */
fun Modifier.border(enabled: Boolean, isError: Boolean, errorColor: Color, color: Color) =
    border(BorderWidth, if (enabled && isError) errorColor else color, CutCorner)

@Composable
fun Modifier.componentBackground(enabled: Boolean) =
    background(if (enabled) AppTheme.colors.editTextBackground else AppTheme.colors.background)

@Composable
fun Modifier.componentBorder(enabled: Boolean) =
    border(BorderWidth, if (enabled) AppTheme.colors.neutralExtraLight else AppTheme.colors.divider)

/** A line along the bottom edge: the error color on error, else the focused or unfocused color (faded while disabled). */
fun Modifier.indicatorLine(enabled: Boolean, isError: Boolean, focusedIndicatorLineColor: Color, unfocusedIndicatorLineColor: Color) =
    composed {
        // Each composed use keeps its own focus flag, updated by onFocusChanged and read when
        // drawing.
        var focused by remember { mutableStateOf(false) }
        val error = AppTheme.colors.stateError
        onFocusChanged { focused = it.isFocused }.drawBehind {
            // Order matters: an error wins even on a disabled field, unlike the border above.
            val color = when {
                isError -> error
                !enabled -> unfocusedIndicatorLineColor.copy(alpha = 0.4f)
                focused -> focusedIndicatorLineColor
                else -> unfocusedIndicatorLineColor
            }
            // The line is centred half its width above the bottom, so all 2 dp stay inside: at 56
            // dp height it spans 54 to 56 dp.
            val y = size.height - IndicatorWidth.toPx() / 2
            drawLine(color, Offset(0f, y), Offset(size.width, y), IndicatorWidth.toPx())
        }
    }
