package ie

import android.view.View

/** A click on one of a screen's views, with the view's id. */
fun interface ViewListener {
    fun onClick(view: View, id: Int)
}
