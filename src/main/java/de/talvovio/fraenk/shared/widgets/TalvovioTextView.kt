/*
 * A text view that rewrites incoming Spanned text before showing it. It can hyphenate the text and
 * move every span to the matching offsets, turns StyleSpans into font spans using the app's
 * regular and bold fonts, swaps URL spans for DefensiveURLSpan, and places an icon over each
 * external-link placeholder. Plain text is only hyphenated. The constructor passes any existing
 * text through setText again before it reads the hyphenation attribute.
 */
package de.talvovio.fraenk.shared.widgets

import android.content.Context
import android.graphics.Typeface
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.ArrowKeyMovementMethod
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat

import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.utils.DefensiveURLSpan
import de.talvovio.fraenk.shared.utils.fonts.CustomTypefaceSpan
import graphics.DrawableUtils
import graphics.ExternalLinkIconSpan
import hyphenation.Hyphenation

/**
 * Use this view instead of [TextView] to handle all aspects of the app's branding.
 * Additionally, it adds support for [DefensiveURLSpan]. The view supplies the fonts to
 * [StyleSpan] and replaces the {{external-link}} placeholder with an icon.
 */
class TalvovioTextView(context: Context, attr: AttributeSet?) : AppCompatTextView(context, attr) {

    /**
     * If true, the text will be hyphenated automatically
     */
    var hyphenationEnabled: Boolean = false

    init {
        // Runs text supplied by XML through the overridden setText so its spans are converted.
        // hyphenationEnabled is still false at this point.
        text = text

        context.theme.obtainStyledAttributes(attr, R.styleable.TalvovioTextView, 0, 0).apply {
            try {
                hyphenationEnabled = getBoolean(R.styleable.TalvovioTextView_hyphenationEnabled, false)
            } finally {
                recycle()
            }
        }

        // The platform hyphenation frequency follows the same flag that controls soft-hyphen
        // insertion in setText.
        hyphenationFrequency = if (hyphenationEnabled) {
            Layout.HYPHENATION_FREQUENCY_NORMAL
        } else {
            Layout.HYPHENATION_FREQUENCY_NONE
        }
    }

    /**
     * Links become clickable only when no custom movement method is set. A null or arrow-key
     * method is replaced by LinkMovementMethod.
     */
    private fun setDefaultMovementMethodIfTextContainsLinks(str: SpannableStringBuilder) {
        val clickableSpans = str.getSpans(0, str.length, ClickableSpan::class.java)

        if (clickableSpans.isNotEmpty())
            movementMethod.let {
                if (it == null || it is ArrowKeyMovementMethod) {
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }
    }

    /**
     * Maps an offset in the original text to an offset in the hyphenated text by stepping over
     * inserted soft hyphens. Example: original "abcd", hyphenated as a, b, soft hyphen, c, d.
     * Offset 3 counts a and b, skips the hyphen, counts c, and returns 4.
     */
    private fun toDisplayOffset(i: Int, content: CharSequence): Int {
        var displayOffset = 0
        var hiddenCharCount = 0

        while (displayOffset < i && displayOffset + hiddenCharCount < content.length) {

            if (content[displayOffset + hiddenCharCount] != Hyphenation.SOFT_HYPHEN) {
                displayOffset++
            } else {
                hiddenCharCount++
            }
        }

        return displayOffset + hiddenCharCount
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        if (text is Spanned) {

            val newText = if (hyphenationEnabled) {
                val hyphenated = Hyphenation.forContext(context).hyphenate(text.toString())
                val output = SpannableStringBuilder(hyphenated)

                // Spans of every type are copied over with their original flags.
                text.getSpans(0, text.length, Any::class.java).forEach {
                    val start = toDisplayOffset(text.getSpanStart(it), hyphenated)
                    val end = toDisplayOffset(text.getSpanEnd(it), hyphenated)

                    output.setSpan(it, start, end, text.getSpanFlags(it))
                }

                output
            } else {
                SpannableStringBuilder(text)
            }

            // Keyed by range, so several StyleSpans over the same start and end fold into one font
            // span. Example: BOLD and ITALIC over 0..5 give one span with style 3 and the bold
            // font.
            val merged = HashMap<Pair<Int, Int>, CustomTypefaceSpan>()

            val appFontBold: Typeface = ResourcesCompat.getFont(context, R.font.bold)!!
            val appFontRegular: Typeface = ResourcesCompat.getFont(context, R.font.regular)!!

            newText.getSpans(0, newText.length, StyleSpan::class.java).forEach {
                val styleSpanStyle = it.style

                val start = newText.getSpanStart(it)
                val end = newText.getSpanEnd(it)

                var talvovioSpan = merged[start to end]

                if (talvovioSpan == null) {
                    talvovioSpan = CustomTypefaceSpan(appFontRegular, styleSpanStyle)

                    newText.setSpan(talvovioSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    merged[start to end] = talvovioSpan
                }

                talvovioSpan.style = talvovioSpan.style or styleSpanStyle

                talvovioSpan.typeface = if ((talvovioSpan.style and Typeface.BOLD) == Typeface.BOLD) {
                    appFontBold
                } else {
                    appFontRegular
                }

                // The StyleSpan is removed, so only the font span styles this range.
                newText.removeSpan(it)
            }

            // Each URL span is replaced by a DefensiveURLSpan with the same url and range.
            newText.getSpans(0, newText.length, URLSpan::class.java).forEach {
                val start = newText.getSpanStart(it)
                val end = newText.getSpanEnd(it)

                newText.removeSpan(it)
                newText.setSpan(DefensiveURLSpan(it.url), start, end, 0)
            }

            var externalLinkClassIndex = 0
            val pattern = "{{external-link}}"
            // The search ignores case. Each match gets an icon span over the whole placeholder,
            // sized to the text size and tinted with the default text color.
            do {
                externalLinkClassIndex = newText.indexOf(pattern, externalLinkClassIndex, true)

                if (externalLinkClassIndex != -1) {
                    val imageLength = textSize
                    val imageMarginLeft = with(DrawableUtils) {
                        context
                            .getDrawableByResourceId(R.drawable.ic_external_link)
                            .colorize(textColors.defaultColor)
                    }

                    imageMarginLeft.setBounds(0, 0, imageLength.toInt(), imageLength.toInt())
                    val imageSpan = ExternalLinkIconSpan(imageMarginLeft)

                    newText.setSpan(
                        imageSpan,
                        externalLinkClassIndex,
                        externalLinkClassIndex + pattern.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // The next search starts one character past this match, and the loop ends when
                    // indexOf returns -1.
                    externalLinkClassIndex++
                }
            } while (externalLinkClassIndex != -1)

            setDefaultMovementMethodIfTextContainsLinks(newText)

            super.setText(newText, type)
        } else {
            // Non-Spanned text gets no font, link or icon handling.
            if (hyphenationEnabled) {
                val text = Hyphenation.forContext(context).hyphenate(text?.toString())

                super.setText(text, type)
            } else {
                super.setText(text, type)
            }
        }
    }
}
