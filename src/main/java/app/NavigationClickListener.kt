package app

import android.view.View
import androidx.fragment.app.FragmentActivity

/**
 * The toolbar's navigation button: it goes back (kind 0).
 */
class NavigationClickListener(private val activity: FragmentActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) activity.onBackPressedDispatcher.onBackPressed()
    }
}
