/*
 * Shows wrapped text and, once WrappingText has called onFinished, draws a thick stroke behind
 * each laid-out line like a pen mark. The layout result captured from onTextLayout supplies the
 * line bounds and baseline that size and place the strokes.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme

@Composable
fun MarkedText(
	text: String,
	modifier: Modifier = Modifier,
	style: MarkedTextStyle = MarkedTextStyle.PEN_MARK
) {
	// rememberSaveable keeps the flag across recreation, so the marks come back once a new layout
	// result arrives, without waiting for onFinished again.
	val converged = rememberSaveable { mutableStateOf(false) }
	val textLayoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }
	val color = FraenkTheme.ThemeValues.fraenkColors.onBackground

	val textModifier = modifier
		.fillMaxWidth()
		.padding(horizontal = 2.dp)
		.drawBehind {
			if (converged.value) {
				when (style) {
					MarkedTextStyle.PEN_MARK -> {
						val lineOffset = 1.2.sp.toPx()
						val result = textLayoutResult.value
						val margin = 3.dp.toPx()
						if (result == null) return@drawBehind
						// Stroke width is half the first baseline; a 40 px baseline gives a 20 px
						// stroke centered 20 px plus lineOffset above each line's bottom, so it
						// covers 10 px on either side of that y.
						val strokeWidth = result.firstBaseline * 0.5f
						val verticalOffset = strokeWidth + lineOffset
						// One stroke per text line, slightly above the line bottom
						for (i in 0 until result.lineCount) {
							val path = Path()
							// Starts margin/2 right of the line's left edge and ends a full margin
							// past its right edge.
							path.moveTo(margin / 2 + result.getLineLeft(i), result.getLineBottom(i) - verticalOffset)
							path.lineTo(result.getLineRight(i) + margin, result.getLineBottom(i) - verticalOffset)
							drawPath(path, color, style = Stroke(width = strokeWidth))
						}
					}
				}
			}
		}

	WrappingText(
		text = text,
		modifier = textModifier,
		style = when (style) {
			MarkedTextStyle.PEN_MARK -> FraenkTheme.ThemeValues.fraenkTypography.body
		},
		onFinished = { converged.value = true },
		onTextLayout = { textLayoutResult.value = it },
	)
}
