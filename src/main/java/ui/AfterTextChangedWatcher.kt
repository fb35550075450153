package ui

import android.text.Editable
import android.text.TextWatcher

/** A [TextWatcher] that only reports the text after each change. */
class AfterTextChangedWatcher(private val afterChanged: (Editable?) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) = afterChanged(s)
}
