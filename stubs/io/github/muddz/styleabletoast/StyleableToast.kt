// Stand-in for the StyleableToast library (io.github.muddz:styleabletoast), which Maven Central
// does not serve: a Toast whose text and background take the given colours.
package io.github.muddz.styleabletoast

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import android.widget.Toast

class StyleableToast private constructor() {

    class Builder(private val context: Context) {
        private var text = ""
        private var length = Toast.LENGTH_SHORT
        private var cornerRadius = 0
        private var backgroundColor = 0
        private var textColor = 0

        fun text(text: String) = apply { this.text = text }
        fun length(length: Int) = apply { this.length = length }
        fun cornerRadius(radius: Int) = apply { cornerRadius = radius }
        fun solidBackground() = apply { backgroundColor = backgroundColor or 0xFF000000.toInt() }
        fun backgroundColor(color: Int) = apply { backgroundColor = color }
        fun textColor(color: Int) = apply { textColor = color }

        fun show() {
            val view = TextView(context).apply {
                text = this@Builder.text
                setTextColor(textColor)
                background = GradientDrawable().apply {
                    setColor(backgroundColor)
                    cornerRadius = this@Builder.cornerRadius.toFloat()
                }
            }
            @Suppress("DEPRECATION")
            Toast(context).apply {
                duration = length
                this.view = view
            }.show()
        }
    }
}
