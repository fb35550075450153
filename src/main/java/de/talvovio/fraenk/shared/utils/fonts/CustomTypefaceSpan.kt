package de.talvovio.fraenk.shared.utils.fonts

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * A custom [TypefaceSpan] which extends [TypefaceSpan] and enables the usage of a custom [Typeface]
 *
 * @param typeface the [Typeface] to be applied while updating a [TextPaint]
 */
class CustomTypefaceSpan(
    @get:JvmName("getCustomTypeface") @set:JvmName("setCustomTypeface")
    var typeface: Typeface,
    var style: Int
) : TypefaceSpan("") {

    /**
     * Sets the custom [Typeface] on the given [Paint], skewing the text if either the current
     * typeface or the requested style is italic.
     */
    private fun applyTypefaceStyle(paint: Paint, typeface: Typeface?) {
        // A paint without a typeface counts as style 0 (normal).
        val old: Int = paint.typeface?.style ?: 0
        // The text is skewed when either the paint's current style or the requested style is
        // italic. The skew is never reset here.
        if ((old or style) and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }

        // The old style must be read before this assignment replaces it.
        paint.typeface = typeface
    }

    /**
     * The custom @param typeface to be applied
     */
    override fun getTypeface(): Typeface = typeface

    /**
     * Updates the state of the painter while drawing a [TextView].
     */
    override fun updateDrawState(ds: TextPaint) {
        applyTypefaceStyle(ds, typeface)
    }

    /**
     * Updates the state of the painter while measuring a [TextView].
     */
    override fun updateMeasureState(paint: TextPaint) {
        applyTypefaceStyle(paint, typeface)
    }
}
