/*
 * A line background span that draws a colored bar behind the marked text on each line, rising from
 * the baseline by half the font ascent. For each line it measures the trimmed line text, offsets
 * it for the chosen alignment across the canvas width, and starts the bar at the span start when
 * that falls inside the line. Non-Spanned text and any thrown error are logged rather than
 * rethrown, so drawing carries on.
 */
package de.talvovio.fraenk.shared.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.LineBackgroundSpan

import kotlin.math.abs
import kotlin.math.max

import logging.Logger

/**
 * Span implementation used to mark some text.
 */
class MarkedSpan(
    private val color: Int,
    private val alignment: Alignment
) : LineBackgroundSpan {

    /**
     * The bar rises from the baseline by this fraction of the font ascent.
     */
    private val ascentRatio = 0.5f

    override fun drawBackground(
        canvas: Canvas,
        paint: Paint,
        left: Int,
        right: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        lineNumber: Int
    ) {
        try {
            if (text is Spanned) {
                val currentLineText = text.subSequence(start, end).toString().trim()
                val currentLineWidth = paint.measureText(currentLineText, 0, currentLineText.length)
                val verticalPadding = abs(paint.ascent()) * ascentRatio

                val currentSpanStart = text.getSpanStart(this)
                // On the span's first line this is the span start; on later lines it is the line
                // start.
                val beginningOfLine = max(start, currentSpanStart)
                val maxLineWidth = canvas.width

                val currentOffset = when (alignment) {
                    Alignment.START -> 0f
                    Alignment.CENTER -> (maxLineWidth - currentLineWidth) / 2
                    Alignment.END -> maxLineWidth - currentLineWidth
                }

                // Adds the width of the text between the line start and the span start, so the bar
                // skips the unmarked prefix.
                val marginedLeft = currentOffset + paint.measureText(text, start, beginningOfLine)

                // A soft hyphen at the end of the line is measured as a regular hyphen, so the
                // bar's width includes a hyphen there.
                val textWithoutLastLineHyphen =
                    SpannableStringBuilder(currentLineText).replace(
                        "\u00AD$".toRegex(), "-"
                    )

                // The right edge adds the width of the whole trimmed line, measured from the bar's
                // left edge.
                val marginedRight =
                    marginedLeft + paint.measureText(
                        textWithoutLastLineHyphen,
                        0,
                        textWithoutLastLineHyphen.length
                    )

                // The paint comes from the caller, so its color is put back after the bar is
                // drawn.
                val originalColor = paint.color

                paint.color = color

                canvas.drawRect(marginedLeft, baseline - verticalPadding, marginedRight, baseline.toFloat(), paint)

                paint.color = originalColor
            } else {
                Logger.AppLog.d(IllegalArgumentException("Passed argument 'text' has to be of type Spanned, but was ${text::class} [text=$text]"))
            }
        } catch (throwable: Throwable) {
            Logger.AppLog.e(throwable, "Failed to mark text, textClass=${text::class}, text=$text")
        }
    }

    enum class Alignment {
        START,
        CENTER,
        END,
    }
}
