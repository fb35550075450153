/*
 * Chains setters on one AlertDialog.Builder and wraps the built AlertDialog, so callers can only
 * show it or ask whether it is showing.
 */
package de.talvovio.fraenk.shared.dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

/** An alert dialog with a title, a message and a positive button, built from texts. */
class TalvovioAlertDialog(context: Context) {

    private val builder = AlertDialog.Builder(context)

    fun setTitle(title: String) = apply { builder.setTitle(title) }

    fun setMessage(message: String) = apply { builder.setMessage(message) }

    /**
     * The action receives the dialog itself; the clicked button's index is dropped.
     */
    fun setPositiveButton(text: String, action: (DialogInterface) -> Unit) =
        apply { builder.setPositiveButton(text) { dialog, _ -> action(dialog) } }

    fun create() = Dialog(builder.create())

    class Dialog(private val dialog: AlertDialog) {
        val isShowing get() = dialog.isShowing

        fun show() = dialog.show()
    }
}
