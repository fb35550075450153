/*
 * Draws a full-width, rectangular, outlined button that shows either a text label or a progress
 * indicator, and swaps its colors while a touch press is held. A remembered pressed flag is
 * written by a pointer-input gesture loop and read during composition to pick the colors. While
 * loading, the button is disabled and clicks go straight to the caller's onClick.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.pointerInput
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme
import de.talvovio.fraenk.compose.theme.BodyText

@Composable
fun FraenkButton(modifier: Modifier = Modifier, textModifier: Modifier = Modifier, text: String, enabled: Boolean = true, loading: Boolean = false, onClick: () -> Unit) {

    // Because this is Compose state kept across recompositions, writes from the gesture loop
    // trigger a recomposition with the swapped colors.
    val pressed = remember { mutableStateOf(false) }

    val contentColor = if (pressed.value) {
        FraenkTheme.colors.onPrimary
    } else {
        FraenkTheme.colors.primary
    }

    // While pressed, the fill becomes primary and the text becomes onPrimary, which inverts the
    // idle look of primary text on the background color.
    val backgroundColor = if (pressed.value) {
        FraenkTheme.colors.primary
    } else {
        FraenkTheme.colors.background
    }
    // Tracks touch presses so the button can swap its colors while held down
    val modifier = modifier
        .pointerInput(Unit) {
            // forEachGesture restarts the block after each gesture ends, so every new press is
            // tracked.
            forEachGesture {
                awaitPointerEventScope {
                    awaitFirstDown()
                        .apply {
                            // Only touch pointers set the flag, so a mouse or stylus press leaves
                            // the colors unchanged.
                            if (this.type == PointerType.Touch) pressed.value = true
                        }
                    // apply runs even on the null result, so both a release and a cancellation
                    // clear the flag.
                    waitForUpOrCancellation()
                        .apply {
                            pressed.value = false
                        }
                }
            }
        }
    // While loading, enabled is false, so onClick cannot fire while the indicator shows.
    Button(
        modifier = modifier
            .height(FraenkTheme.dimensions.buttonHeight)
            .fillMaxWidth(),
        enabled = enabled && !loading, content = {
            if (loading) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    FraenkProgressIndicator(
                        strokeWidth = 20f,
                    )
                }
            } else {
                BodyText(
                    modifier = textModifier,
                    text = text,
                    contentColor
                )
            }
        }, onClick = onClick,
        elevation = null,
        shape = RectangleShape,
        border = BorderStroke(FraenkTheme.dimensions.buttonBorderWidth, FraenkTheme.colors.primary),
        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor)
    )
}
