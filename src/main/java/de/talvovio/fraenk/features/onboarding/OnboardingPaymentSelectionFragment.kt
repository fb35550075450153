/*
 * Shows the onboarding payment-method choice as a Compose screen and sends the user to the next
 * onboarding step based on that choice. The fragment's view is a ComposeView whose content draws a
 * selection scaffold offering PayPal and Sepa, labelled with a step string from the shared
 * OnboardingViewModel. A tap records two tracking events and then navigates. For PayPal, the
 * destination depends on whether the view model already holds a PayPal authorisation. Tracking
 * parameters are also read from that view model.
 */
package de.talvovio.fraenk.features.onboarding

import analytics.AnalyticsParameter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import de.talvovio.fraenk.shared.utils.sharedGraphViewModel

class OnboardingPaymentSelectionFragment : BaseFragment() {
    override val screenName: String = "payment_decision"
    val viewModel: OnboardingViewModel by sharedGraphViewModel()
    override val isTrackingEnabled: Boolean = false
    override val isBackEnabled: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext())
            .apply {
                id = R.id.onboarding_payment_selection_compose_view
                // The composition is disposed when the view tree's lifecycle owner is destroyed.
                // That owner is the fragment's view lifecycle, so the UI is rebuilt along with the
                // view rather than living as long as the fragment.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    content()
                }
            }
    }

    @Composable
    fun content() {
        AppTheme {
            // The observed state starts as an empty string and shows the step label once the
            // LiveData emits.
            val currentStep = viewModel.currentStepString(3).observeAsState("")
            OnboardingSelectionScaffold(
                currentStep.value,
                R.string.onboarding_choose_payment_provider_title,
                R.string.onboarding_choose_payment_provider_explanation,
                R.string.onboarding_choose_payment_provider_go_on,
                listOf(PayPal, Sepa)
            ) { selectionItem ->
                val view = requireView()
                when (selectionItem) {
                    PayPal -> {
                        viewModel.adjustTracker.trackTapSelectPaymentContinue("paypal")
                        viewModel.onboardingTracking.trackPaymentMethodContinue(true)
                        // Because of the `== true` check, a null or false authorisation both lead
                        // to the PayPal association screen. Only a known grant skips ahead to the
                        // address step.
                        view.navigateWithOptions(
                            if (viewModel.payPalAuthorisationGranted.value == true)
                                R.id.action_onboardingPaymentSelectionFragment_to_onboardingAddressFragment
                            else
                                R.id.action_onboardingPaymentSelectionFragment_to_associateWithPaypalFragment
                        )
                    }
                    Sepa -> {
                        viewModel.adjustTracker.trackTapSelectPaymentContinue("sepa")
                        viewModel.onboardingTracking.trackPaymentMethodContinue(false)
                        view.navigateWithOptions(R.id.action_onboardingPaymentSelectionFragment_to_onboardingSepaInputFragment)
                    }
                    else -> {
                        // Only PayPal and Sepa are passed in the list above, so any other item
                        // passed to this callback ends here with an exception.
                        throw IllegalStateException("unknown OnboardingSelectionItem: $selectionItem")
                    }
                }
            }
        }
    }

    /**
     * Tracking parameters come from the shared onboarding view model, not from this fragment.
     */
    override fun getTrackingParams(): List<Pair<AnalyticsParameter, Any?>> = viewModel.trackingParameters()
}
