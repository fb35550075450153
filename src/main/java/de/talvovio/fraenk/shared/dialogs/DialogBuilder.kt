package de.talvovio.fraenk.shared.dialogs

import android.content.Context
import android.widget.Button
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import de.talvovio.fraenk.R

/**
 * Builds the app's alert dialogs: a message, an optional error title, a cancel and a positive button.
 */
class DialogBuilder(private val context: Context) {

    private val builder = AlertDialog.Builder(context)

    fun setMessage(@StringRes message: Int) = apply { builder.setMessage(message) }

    fun asError() = apply { builder.setTitle(R.string.dialog_error_title) }

    fun addCancelButton() = apply { builder.setNegativeButton(R.string.dialog_cancel, null) }

    fun setPositiveButton(@StringRes text: Int, action: () -> Unit) =
        apply { builder.setPositiveButton(text) { _, _ -> action() } }

    fun create(): Any = DialogHandle(builder.create())

    /** A built dialog and its views. */
    class DialogHandle(private val dialog: AlertDialog) {
        fun show() = dialog.show()

        fun views() = Views()

        inner class Views {
            fun positiveButton(): Button? = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        }
    }
}
