/*
 * Draws a 52×32 dp toggle on a Canvas: a rounded track colored by the checked state and a round
 * thumb whose x center is animated. Taps flip a local copy of the state and report it through
 * onCheckedChange; when disabled, the switch is drawn at half opacity and has no tap handling.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme

@Composable
fun FraenkSwitch(
	modifier: Modifier = Modifier,
	checked: Boolean = false,
	checkedTrackColor: Color = FraenkTheme.ThemeValues.fraenkColors.primary,
	uncheckedTrackColor: Color = FraenkTheme.ThemeValues.fraenkColors.secondary,
	thumbColor: Color = FraenkTheme.ThemeValues.fraenkColors.onPrimary,
	enabled: Boolean = true,
	readOnly: Boolean = false,
	onCheckedChange: (Boolean) -> Unit,
) {
	// 16 dp minus 1 dp gives 15 dp, which leaves a 1 dp gap above and below the thumb.
	val thumbRadius = 32.dp / 2 - 1.dp
	// Recreated whenever checked changes; between changes taps flip it, so the switch moves even
	// if the caller never passes the new value back.
	val checkedInternal = remember(checked) { mutableStateOf(checked) }
	val position = animateFloatAsState(
		if (checkedInternal.value) {
			// 52 - 15 - 1 = 36 dp, leaving a 1 dp gap to the right edge; the unchecked center is 1
			// + 15 = 16 dp.
			with(LocalDensity.current) { (52.dp - thumbRadius - 1.dp).toPx() }
		} else {
			with(LocalDensity.current) { (1.dp + thumbRadius).toPx() }
		}
	)

	if (enabled) {
		Canvas(modifier = modifier
			.size(52.dp, 32.dp)
			.alpha(1f)
			.pointerInput(checkedInternal) {
				// With readOnly the tap is swallowed: no toggle and no callback.
				detectTapGestures(onTap = {
					if (readOnly) return@detectTapGestures
					checkedInternal.value = !checkedInternal.value
					onCheckedChange(checkedInternal.value)
				})
			}) {
			drawSwitch(checkedInternal, checkedTrackColor, uncheckedTrackColor, thumbColor, thumbRadius, position)
		}
	} else {
		Canvas(modifier = modifier
			.size(52.dp, 32.dp)
			.alpha(0.5f)
		) {
			drawSwitch(checkedInternal, checkedTrackColor, uncheckedTrackColor, thumbColor, thumbRadius, position)
		}

	}
}

fun DrawScope.drawSwitch(
	checkedInternal: MutableState<Boolean>,
	checkedTrackColor: Color,
	uncheckedTrackColor: Color,
	thumbColor: Color,
	thumbPadding: Dp,
	position: State<Float>
) {
	// Not animated, so the color switches at once while the thumb is still sliding.
	val trackColor: Color = if (checkedInternal.value) checkedTrackColor else uncheckedTrackColor
	drawRoundRect(
		trackColor,
		Offset.Zero,
		cornerRadius = CornerRadius(20.dp.toPx(), 20.dp.toPx())
	)
	drawCircle(
		thumbColor,
		radius = thumbPadding.toPx(),
		center = Offset(position.value, size.height / 2)
	)
}
