/*
 * Listens to navigation until the reauthentication screen is left; the first change to any other
 * destination hides the keyboard and unregisters the listener.
 */
package base

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.ReauthenticationFragment
import utils.KeyboardUtils

/** Once the reauthentication screen is left, hides the keyboard and stops listening. */
class ReauthenticationDestinationListener(private val fragment: ReauthenticationFragment) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        if (destination.id != R.id.reauthenticationFragment) {
            // Skipped when the fragment has no view; the listener still unregisters itself.
            fragment.view?.let { KeyboardUtils.hideKeyboard(it) }
            controller.removeOnDestinationChangedListener(this)
        }
    }
}
