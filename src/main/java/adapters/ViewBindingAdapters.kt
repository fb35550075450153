package adapters

import android.view.View
import visibility.VisibilityConverter

/**
 * View binding adapters of the generated bindings (value first, then the view).
 */
object ViewBindingAdapters {

    /** Shows the view if [visible], otherwise removes it from the layout. */
    @JvmStatic
    fun setVisible(visible: Boolean, view: View) {
        view.visibility = VisibilityConverter.toVisibility(visible)
    }

    @JvmStatic
    fun setBooleanVisibility(visible: Boolean, view: View) = setVisible(visible, view)

    /** Shows the empty-state view only while the list is known to be empty. */
    @JvmStatic
    fun setEmptyStateVisible(empty: Boolean?, view: View) = setVisible(empty == true, view)

    @JvmStatic
    fun setEnabled(enabled: Boolean, view: View) {
        view.isEnabled = enabled
    }
}
