package login

import androidx.lifecycle.Observer
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.login.LoginFragment
import de.talvovio.fraenk.features.login.LoginViewModel.NextViewAction

/**
 * The login screen's observers: [kind] 0 follows the view model's next view action, 1 shows its error message.
 */
class LoginFragmentObserver(private val fragment: LoginFragment, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> when (value as NextViewAction?) {
                // The main app starts on the dashboard, whose routing leads on to a pending contract or the eSIM activation.
                NextViewAction.NAVIGATE_TO_MAIN_APP -> fragment.findNavController().navigate(
                    R.id.dashboardFragment, null, NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
                )
                NextViewAction.NAVIGATE_TO_RESET_PASSWORD -> fragment.findNavController().navigate(R.id.resetPasswordFirstStepFragment)
                null -> Unit
            }
            else -> (value as String?)?.takeIf { it.isNotEmpty() }?.let { fragment.showErrorMessage(it) }
        }
    }
}
