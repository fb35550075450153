/*
 * Shows annotated text and reports taps as character offsets. The layout that BasicText hands to
 * onTextLayout is kept in remembered state. The tap handler maps each tap position through that
 * layout to an offset before calling onClick.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun ClickableText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    inlineContent: Map<String, InlineTextContent> = mapOf(),
    onClick: (offset: Int) -> Unit
) {
    // Stays null until the first layout pass, so taps that arrive before then are ignored.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

    // Keyed on onClick so the gesture detector restarts when a different callback is passed,
    // rather than keeping a stale one.
    val pressIndicator = Modifier.pointerInput(onClick) {
        detectTapGestures { pos ->
            layoutResult.value?.let { layoutResult ->
                onClick(layoutResult.getOffsetForPosition(pos))
            }
        }
    }

    // Each layout result is saved for tap mapping before it is forwarded to the caller's callback.
    BasicText(
        text,
        modifier.then(pressIndicator),
        style = style,
        onTextLayout = {
            layoutResult.value = it
            onTextLayout(it)
        },
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        inlineContent = inlineContent
    )
}
