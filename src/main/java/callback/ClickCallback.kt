package callback

import android.view.View

/**
 * The click listener of a binding's click expression: forwards the click with the expression's id
 * to the binding that handles all its click expressions.
 */
class ClickCallback(private val handler: ClickHandler, private val sourceId: Int) : View.OnClickListener {

    override fun onClick(view: View) = handler.onClick(sourceId, view)

    interface ClickHandler {
        fun onClick(sourceId: Int, view: View)
    }
}
