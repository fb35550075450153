/*
 * Converts an Android Spanned string into a Compose AnnotatedString, shown with ClickableText.
 * Each "{{external-link}}" marker becomes a 1em inline icon, and supported spans are carried over
 * as styles. Span offsets are shifted to match the shortened text. URL spans become underlined
 * "Link" annotations; a tap on one passes its URL to linkClickedHandler.
 */
package de.talvovio.fraenk.compose.components

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import de.talvovio.fraenk.R

/**
 * Semantics key carrying a link callback, so it can be read from the semantics tree; the Int
 * argument is ignored by the setter below.
 */
internal val LinkClickedHandlerKey = SemanticsPropertyKey<(Int, String) -> Unit>("LinkClickedHandler")
private var SemanticsPropertyReceiver.linkClickedHandler by LinkClickedHandlerKey

@Composable
fun FraenkHtmlText(
    modifier: Modifier = Modifier,
    text: Spanned,
    style: TextStyle = TextStyle.Default,
    linkClickedHandler: ((String) -> Unit)? = null
) {
    val process = text.toString()
    // Marker end offsets in the original text, ascending; each entry is the first index after a
    // marker.
    val chunks = mutableListOf<Int>()
    val source = buildAnnotatedString {
        var src = process
        while (src.contains("{{external-link}}")) {
            val start = src.indexOf("{{external-link}}")
            append(src.substring(0, start))
            // The 1-character replacement keeps one text slot for the inline icon registered under
            // "external_link" below.
            appendInlineContent("external_link", "\uFFFD")
            src = src.substring(start + "{{external-link}}".length)
            // start is relative to the remaining src, so adding 17 (marker length) and the
            // previous entry gives the end in the original text. For
            // "ab{{external-link}}cd{{external-link}}", the entries are 19, then 2+17+19=38.
            chunks.add(start + 17 + (if (chunks.isEmpty()) 0 else chunks.last()))
        }
        append(src)

        // Reads every span type; spans not matched in the when, and StyleSpans other than bold,
        // italic or bold-italic, are dropped.
        text.getSpans(0, text.length, Any::class.java).forEach {
            val spanStartIndex = text.getSpanStart(it)

            // Counts markers ending at or before the span start. A span starting at 19 in the
            // example above counts 1 marker and maps to 3.
            var skipIndices = 0
            chunks.forEach { index ->
                if (spanStartIndex >= index) {
                    skipIndices++
                }
            }

            // Each replaced marker shortens the text before the span by 16 characters
            val spanStart = spanStartIndex - skipIndices * 16
            // The end shifts by the same count as the start, without counting markers inside the
            // span.
            val spanEnd = text.getSpanEnd(it) - skipIndices * 16
            when (it) {
                is RelativeSizeSpan -> {
                    addStyle(SpanStyle(fontSize = it.sizeChange.em), spanStart, spanEnd)
                }
                is StyleSpan -> {
                    when (it.style) {
                        Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), spanStart, spanEnd)
                        Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), spanStart, spanEnd)
                        Typeface.BOLD_ITALIC -> addStyle(
                            SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                            spanStart,
                            spanEnd
                        )
                    }
                }
                is UnderlineSpan -> {
                    addStyle(SpanStyle(textDecoration = TextDecoration.Underline), spanStart, spanEnd)
                }
                is ForegroundColorSpan -> {
                    addStyle(SpanStyle(color = Color(it.foregroundColor)), spanStart, spanEnd)
                }
                is URLSpan -> {
                    addStyle(SpanStyle(textDecoration = TextDecoration.Underline), spanStart, spanEnd)
                    // Tagged "Link" so that onClick below can find the URL at the tapped offset.
                    addStringAnnotation("Link", it.url, spanStart, spanEnd)
                }
            }
        }
    }

    ClickableText(
        modifier = modifier.semantics {
            // Wraps the String-only handler to fit the semantics key's (Int, String) signature.
            this.linkClickedHandler = { _, href -> linkClickedHandler?.invoke(href) }
        },
        text = source,
        style = style,
        inlineContent = mapOf(
            Pair(
                "external_link",
                InlineTextContent(
                    Placeholder(
                        width = 1.em,
                        height = 1.em,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                    )
                ) {
                    // The icon is a fixed 14dp and does not scale with the 1em placeholder.
                    FraenkIcon(
                        modifier = Modifier.size(14.dp),
                        icon = ImageVector.vectorResource(id = R.drawable.ic_external_link),
                        contentDescription = null
                    )
                }
            )
        ),
        onClick = {
            source.getStringAnnotations("Link", it, it).firstOrNull()
                ?.run { linkClickedHandler?.invoke(item) }
        }
    )
}
