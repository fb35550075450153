package de.talvovio.fraenk.shared.utils

import android.text.InputFilter
import android.text.Spanned

/** Drops white space from what is typed or pasted into a field. */
class SuppressWhiteSpaceInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? =
        source.subSequence(start, end).let { typed -> if (typed.any(Char::isWhitespace)) typed.filterNot(Char::isWhitespace) else null }
}
