/*
 * Shows the confirmation-code step of the password reset and turns the view model's one-off
 * actions into navigation or error messages. onCreateView inflates the data-bound layout and gives
 * it the view model. It wires the keyboard action on the code field to validateConfirmationCode
 * and subscribes viewActionObserver to viewActions. On success msisdn and the entered code go on
 * to the third step, while going back or restarting sends only msisdn to the first step.
 */
package de.talvovio.fraenk.features.resetpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.databinding.ResetPasswordSecondStepBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.resetpassword.ResetPasswordSecondStepViewModel.ViewAction
import de.talvovio.fraenk.shared.BaseFragment

/**
 * Encapsulates the logic around the second step of the password reset, which shows the confirmation code field.
 */
class ResetPasswordSecondStepFragment : BaseFragment() {

    private val viewModel by viewModels<ResetPasswordSecondStepViewModel>()

    /**
     * Handles each ViewAction. A null error message is shown as an empty string, and the first
     * step is reopened from the action lambda only when restartFromFirstStep is set.
     */
    private val viewActionObserver = Observer<ViewAction> { viewAction ->
        when (viewAction) {
            is ViewAction.VerificationSucceeded -> {
                // The third step receives msisdn under a literal key and the code under a key read
                // from string resources, so both screens must use the same keys.
                findNavController().navigate(
                    R.id.action_resetPasswordSecondStep_to_resetPasswordThirdStep,
                    bundleOf(
                        "msisdn" to viewModel.msisdn,
                        getString(R.string.args_confirmation_code) to viewModel.confirmationCode.value,
                    )
                )
            }
            ViewAction.NavigateBack -> navigateToFirstStep()
            is ViewAction.ShowError -> showErrorMessage(
                message = viewAction.errorMessage.orEmpty(),
                action = {
                    if (viewAction.restartFromFirstStep) {
                        navigateToFirstStep()
                    }
                }
            )
        }
    }

    /**
     * Nullable so the view hierarchy is not held after onDestroyView; it is set in onCreateView
     * and cleared again in onDestroyView.
     */
    private var binding: ResetPasswordSecondStepBinding? = null

    override val screenName: String = "password_verification_code"

    override val isTrackingEnabled = false

    override val isBackEnabled = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<ResetPasswordSecondStepBinding>(
            inflater, R.layout.fragment_reset_password_second_step, container, false
        )
        this.binding = binding
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // Every editor action on the code field, whatever its action id, starts validation;
        // returning true marks the event as consumed.
        binding.codeInput.setOnEditorActionListener { _, _, _ ->
            viewModel.validateConfirmationCode()
            true
        }

        // Bound to viewLifecycleOwner, so the subscription ends with the view and a recreated view
        // subscribes afresh.
        viewModel.viewActions.observe(
            viewLifecycleOwner,
            viewActionObserver
        )

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onResume() {
        super.onResume()
        setCloseNavigationIcon()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // binding!! relies on onCreateView having run before onViewCreated, which the fragment
        // lifecycle ensures.
        showKeyboard(view = view, inputEditText = binding!!.codeInput)
        super.onViewCreated(view, savedInstanceState)

    }

    private fun navigateToFirstStep() {
        findNavController().navigate(
            R.id.action_resetPasswordSecondStep_to_resetPasswordFirstStep,
            bundleOf("msisdn" to viewModel.msisdn)
        )
    }
}
