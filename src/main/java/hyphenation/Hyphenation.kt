package hyphenation

import android.content.Context

/**
 * Puts soft hyphens between the syllables of a text's words (by [Hyphenator]), so a text view can
 * break long words.
 */
class Hyphenation private constructor(private val hyphenator: Hyphenator) {

    fun hyphenate(text: String?): String =
        text.orEmpty().split(' ').joinToString(" ") { hyphenator.hyphenate(it).joinToString(SOFT_HYPHEN.toString()) }

    companion object {
        const val SOFT_HYPHEN = '\u00AD'

        fun forContext(context: Context) = Hyphenation(Hyphenator.getInstance(context))
    }
}
