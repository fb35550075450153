package listeners

import android.view.View

/**
 * A click listener that does nothing: makes a view clickable (it consumes clicks) without an action.
 */
class NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) = Unit
}
