/*
 * Final reset-password screen, with back navigation and screen tracking switched off. Its single
 * button records a close event, clears the back stack and opens the login screen. Each time the
 * fragment starts, it records which reset channel was used, read from its arguments, and hides the
 * toolbar.
 */
package de.talvovio.fraenk.features.resetpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import tracking.ResetPasswordTracking
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.clearBackStack
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import app.databinding.ScrollButtonBinding
import javax.inject.Inject

class ResetPasswordConfirmationFragment : BaseFragment() {
    override val screenName = "password_successfully_reset"
    override val isTrackingEnabled: Boolean = false

    override val isBackEnabled: Boolean = false

    @Inject
    lateinit var resetPasswordTracking: ResetPasswordTracking

    /**
     * Tracking runs before navigation, with this screen's name as the label.
     */
    fun onCloseClicked() {
        resetPasswordTracking.trackCloseClicked(screenName)
        requireView().clearBackStack()
        requireView().navigateWithOptions(R.id.loginFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = DataBindingUtil.inflate<ScrollButtonBinding>(
        inflater,
        R.layout.fragment_reset_password_confirmation,
        container,
        false
    ).run {
        actionButton.setOnClickListener {
            onCloseClicked()
        }
        root
    }

    override fun onStart() {
        super.onStart()

        // The argument key is itself a string resource. A missing argument, or any value other
        // than "email" or "phone number", records nothing. Because this runs in onStart, the event
        // is recorded again whenever the fragment restarts.
        when (arguments?.getString(getString(R.string.args_reset_password_type))) {
            "email" -> resetPasswordTracking.trackResetPasswordViaEmail()
            "phone number" -> resetPasswordTracking.trackResetPasswordViaPhone()
        }

        hideToolbar()
    }
}
