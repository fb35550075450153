/*
 * Inflates the data-binding layout for the screen where a user enters a last name and customer
 * number to request a password reset mail. It binds that layout to a fragment-scoped ViewModel,
 * which owns the form state and the submit logic. The close icon is set on each start, and the
 * back and tracking flags are turned off.
 */
package de.talvovio.fraenk.features.resetpassword.mail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding.ResetPasswordViaMailDataInputBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment

class ResetPasswordViaMailDataInputFragment : BaseFragment() {

    override val screenName: String = "enter_customer_linked_email"

    /**
     * The lazy delegate creates or reuses the fragment-scoped ViewModel the first time value is
     * read in onCreateView, so form state survives view recreation.
     */
    private val viewModelDelegate = viewModels<ResetPasswordViaMailDataInputViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DataBindingUtil
            .inflate<ResetPasswordViaMailDataInputBinding>(
                inflater,
                R.layout.fragment_reset_password_via_mail_data_input,
                container,
                false
            )
            .apply {
                // Binding to viewLifecycleOwner rather than the fragment ties LiveData-driven
                // binding updates to the view's lifetime.
                lifecycleOwner = viewLifecycleOwner
                viewModel = viewModelDelegate.value
            }
            .root
    }

    override fun onStart() {
        super.onStart()
        setCloseNavigationIcon()
    }

    override val isTrackingEnabled = false

    override val isBackEnabled = false
}
