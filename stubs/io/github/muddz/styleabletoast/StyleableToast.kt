// Stands in for StyleableToast (io.github.muddz:styleabletoast, not on Maven Central): the builder members
// TalvovioToast calls; show() shows a plain Toast with the text and length (the styling is not drawn).
package io.github.muddz.styleabletoast

import android.content.Context
import android.widget.Toast

class StyleableToast {
    class Builder(private val context: Context) {
        private var text = ""
        private var length = Toast.LENGTH_SHORT

        fun text(text: String) = apply { this.text = text }
        fun length(length: Int) = apply { this.length = length }
        fun cornerRadius(cornerRadius: Int) = this
        fun solidBackground() = this
        fun backgroundColor(color: Int) = this
        fun textColor(color: Int) = this
        fun show() = Toast.makeText(context, text, length).show()
    }
}
