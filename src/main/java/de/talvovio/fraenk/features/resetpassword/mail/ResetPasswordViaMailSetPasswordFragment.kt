/*
 * Final reset step, reached through a deep link. On every resume it reads the token query
 * parameter from the deep-link intent in the fragment arguments and hands it, with the view, to
 * the ViewModel's validateToken. Back presses skip the earlier reset screens and lead to the login
 * screen.
 */
package de.talvovio.fraenk.features.resetpassword.mail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import app.databinding.ResetPasswordThirdStepBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.clearBackStack
import de.talvovio.fraenk.shared.utils.navigateWithOptions

class ResetPasswordViaMailSetPasswordFragment : BaseFragment() {

    private val viewModelDelegate = viewModels<ResetPasswordViaMailSetPasswordViewModel>()

    /**
     * Tracks the back press, then clears the back stack before navigating to login, so this screen
     * does not return to earlier reset steps.
     */
    override fun handleBack() {
        globalTracking.trackBack("ResetPasswordViaMailSetPasswordFragment")
        requireView().clearBackStack()
        requireView().navigateWithOptions(R.id.loginFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return DataBindingUtil
            .inflate<ResetPasswordThirdStepBinding>(inflater, R.layout.fragment_reset_password_third_step, container, false)
            .apply {
                lifecycleOwner = viewLifecycleOwner
                viewModel = viewModelDelegate.value
            }
            .root
    }

    /**
     * Because this runs in onResume, validateToken is called again on every resume, not just once.
     * requireView() already has a view at this point.
     */
    override fun onResume() {
        super.onResume()
        setCloseNavigationIcon()

        // The reset token arrives as a query parameter of the deep link that opened this screen
        arguments?.getParcelable<Intent>(NavController.KEY_DEEP_LINK_INTENT)?.data?.also { uri: Uri ->
            uri.getQueryParameter("token")?.also { token: String ->
                viewModelDelegate.value.validateToken(token, requireView())
            }
        }
    }

    override val isTrackingEnabled = false

    override val isBackEnabled = false
}
