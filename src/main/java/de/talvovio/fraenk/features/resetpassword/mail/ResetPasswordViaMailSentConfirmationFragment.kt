/*
 * Shows the confirmation screen after a reset mail has been requested, by inflating its layout
 * with no ViewModel or lifecycle owner attached. The close icon is set on each start, and back
 * handling and tracking are turned off.
 */
package de.talvovio.fraenk.features.resetpassword.mail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import databinding.FragmentResetPasswordViaMailSentConfirmationBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment

class ResetPasswordViaMailSentConfirmationFragment : BaseFragment() {

    override val screenName: String = "check_your_email"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DataBindingUtil
            .inflate<FragmentResetPasswordViaMailSentConfirmationBinding>(
                inflater,
                R.layout.fragment_reset_password_via_mail_sent_confirmation,
                container,
                false
            )
            .root
    }

    override fun onStart() {
        super.onStart()
        setCloseNavigationIcon()
    }

    override val isTrackingEnabled = false

    override val isBackEnabled = false
}
