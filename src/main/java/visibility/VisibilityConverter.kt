package visibility

import android.view.View

/**
 * Converts the bindings' boolean visibility expressions to a view visibility.
 */
object VisibilityConverter {

    @JvmStatic
    fun toVisibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

    @JvmStatic
    fun convert(visible: Boolean): Int = toVisibility(visible)
}
