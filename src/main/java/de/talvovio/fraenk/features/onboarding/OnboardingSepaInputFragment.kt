/*
 * Shows the SEPA payment-details step of onboarding as a Compose screen. It uses two view models:
 * one shared across the navigation graph and one local to this screen. When the view is created,
 * any SEPA IBAN and authorization already stored in the shared model are copied into the local
 * one. The fragment then watches the local model for navigation and error events. The companion's
 * composable renders the view with both models.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.features.customerData.ObserverCallback
import de.talvovio.fraenk.shared.utils.sharedGraphViewModel
import analytics.AnalyticsParameter
import kotlin.Pair

class OnboardingSepaInputFragment : BaseFragment() {

    override val screenName: String = "payment_info"
    override val isTrackingEnabled: Boolean get() = false
    override val isBackEnabled: Boolean get() = false

    val onboardingViewModel: OnboardingViewModel by sharedGraphViewModel()

    val sepaViewModel: OnboardingSepaInputViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            id = R.id.onboarding_sepa_input_compose_view
            // Ties the composition to the fragment's view lifecycle, so it is disposed when the
            // view is destroyed, even if the fragment instance survives.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { renderContent(this@OnboardingSepaInputFragment) }
        }
    }

    override fun onStart() {
        super.onStart()

        addChatFloatingActionButton(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onboardingViewModel.paymentProviders[PaymentProvider.PaymentProviderType.SEPA]?.also {
            val sepaProvider = it as PaymentProvider.SepaProvider
            // A stored provider with a null IBAN leaves the input field empty.
            sepaViewModel.ibanInput.value = sepaProvider.iban ?: ""
            sepaViewModel.authorization.liveData.value = sepaProvider.authorization
        }

        // Observers use viewLifecycleOwner so they stop when the view is destroyed and are not
        // added twice when it is recreated.
        sepaViewModel.navigateNext.observe(viewLifecycleOwner, ObserverCallback(this, view, 6))

        sepaViewModel.errorMessage.observe(viewLifecycleOwner, {
            // A null message falls back to the platform's generic alert title.
            showErrorMessage(it ?: getString(android.R.string.dialog_alert_title))
        })
    }

    override fun getTrackingParams(): List<Pair<AnalyticsParameter, Any>> {
        // Returns a new list with the shared tracking pairs plus the payment method pair.
        return onboardingViewModel.esimTrackingPairs + Pair(AnalyticsParameter("payment_method"), "sepa")
    }
    companion object {
        @Composable
        fun renderContent(fragment: OnboardingSepaInputFragment) {
            AppTheme {
                OnboardingSepaInputView(fragment.sepaViewModel, fragment.onboardingViewModel)
            }
        }
    }
}
