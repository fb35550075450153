package spannable

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.core.text.HtmlCompat

/**
 * Turns the HTML markup of a (string resource) text into spans: bold, links, bullets, line breaks.
 */
object HtmlSpanParser {

    /**
     * FROM_HTML_MODE_LEGACY separates block elements such as <p> by two line breaks. The builder
     * lets callers add further spans.
     */
    @JvmStatic
    fun parse(html: String, context: Context): SpannableStringBuilder =
        SpannableStringBuilder(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY))
}
