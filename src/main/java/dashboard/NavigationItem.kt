package dashboard

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

/** An entry of the dashboard's navigation list; [navigate] runs on a tap. */
class NavigationItem(
    @IdRes val id: Int,
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    val navigate: (View) -> Unit,
    val trailingArrow: Boolean = false,
    val smallIcon: Boolean = false,
    val isFirst: Boolean = false,
    val isLast: Boolean = false,
)
