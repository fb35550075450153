package de.talvovio.fraenk.shared.utils

import android.text.InputFilter
import android.text.Spanned

/** Drops the whitespace typed or pasted into a field (logins, phone numbers). */
class SuppressWhiteSpaceInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val text = source.subSequence(start, end)
        return if (text.any(Char::isWhitespace)) text.filterNot(Char::isWhitespace) else null
    }
}
