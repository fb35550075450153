package spannable

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import androidx.annotation.StringRes

/**
 * Builds the bindings' styled texts from HTML-formatted string resources.
 */
object SpannableFactory {

    /** The string [resId] formatted with [args] (strings HTML-escaped), its markup turned into spans. */
    @JvmStatic
    fun format(context: Context, @StringRes resId: Int, vararg args: Any?): Spannable {
        val escaped = args.map { if (it is String) TextUtils.htmlEncode(it) else it }.toTypedArray()
        return parse(context, context.getString(resId, *escaped))
    }

    @JvmStatic
    fun create(context: Context, @StringRes resId: Int, vararg args: Any?): Spannable = format(context, resId, *args)

    @JvmStatic
    fun parse(context: Context, html: String?): SpannableStringBuilder = HtmlSpanParser.parse(html.orEmpty(), context)

    @JvmStatic
    fun toBuilder(text: CharSequence): SpannableStringBuilder = SpannableStringBuilder(text)
}
