/*
 * Runs the new-password step of the SMS password reset. It inflates a data-bound layout and binds
 * it to the SMS view model, which does the submitting. It listens for the view model's SHOW_ERROR
 * event and shows the stored message. The message's action goes back to the first reset step only
 * if the view model's hasError flag is true at that moment. The binding exists only from
 * onCreateView to onDestroyView. Each resume reports a screen view and sets a close icon, while
 * back navigation and base tracking are switched off.
 */
package de.talvovio.fraenk.features.resetpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.databinding.ResetPasswordThirdStepBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.resetpassword.ResetPasswordThirdStepViaSmsViewModel.NextViewAction
import de.talvovio.fraenk.shared.BaseFragment
import javax.inject.Inject
import tracking.ResetPasswordTracking

class ResetPasswordThirdStepFragment : BaseFragment() {
    @Inject
    lateinit var resetPasswordTracking: ResetPasswordTracking

    private var binding: ResetPasswordThirdStepBinding? = null

    val viewModel: ResetPasswordThirdStepViaSmsViewModel by viewModels()

    override val screenName: String = "enter_new_password"

    override val isTrackingEnabled = false

    override val isBackEnabled = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val msisdn = arguments?.getString("msisdn")
        val confirmationCode = arguments?.getString(getString(R.string.args_confirmation_code))

        binding = DataBindingUtil.inflate<ResetPasswordThirdStepBinding>(
            inflater,
            R.layout.fragment_reset_password_third_step,
            container,
            false,
            null
        )
        // Bindings follow the view's lifecycle rather than the fragment's, so they stop updating
        // once the view is destroyed.
        binding!!.lifecycleOwner = viewLifecycleOwner
        binding!!.viewModel = viewModel
        // Observing with viewLifecycleOwner ties the observer to this view, so a recreated view
        // registers a new one instead of stacking observers.
        viewModel.nextViewAction.observe(viewLifecycleOwner, Observer {
            when (it) {
                // A null errorMessage is shown as an empty string.
                NextViewAction.SHOW_ERROR -> showErrorMessage(viewModel.errorMessage.orEmpty(),
                    action = {
                        if (viewModel.hasError.value == true) {
                            // hasError is read when the action runs, not when the event arrives.
                            findNavController().navigate(
                                R.id.action_resetPasswordThirdStep_to_resetPasswordFirstStep
                            )
                        }
                    })
            }
        })
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy after destruction; any binding!! access after this point
        // would throw.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        resetPasswordTracking.screenViewResetPasswordNewPasswordPhoneNumber()
        setCloseNavigationIcon()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Depends on onCreateView having set the binding; the keyboard is requested for the
        // password input before super runs.
        showKeyboard(view, binding!!.passwordInput)
        super.onViewCreated(view, savedInstanceState)
    }
}
