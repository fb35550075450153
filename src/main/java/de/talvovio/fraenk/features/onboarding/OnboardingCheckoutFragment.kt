/*
 * Hosts the onboarding order-overview screen: it binds the layout to a graph-shared onboarding
 * view model and a fragment-scoped checkout view model, then starts loading product information.
 * Back navigation is refused while an order may be in progress, and entering without a coupon code
 * is written to the crash log.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import analytics.AnalyticsParameter
import app.databinding.OnboardingCheckoutBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.TalvovioToast
import de.talvovio.fraenk.shared.utils.sharedGraphViewModel
import javax.inject.Inject
import kotlin.Pair
import com.google.firebase.crashlytics.FirebaseCrashlytics as EventLogger

class OnboardingCheckoutFragment : BaseFragment() {

    override val screenName: String? = "order_overview"
    lateinit var dataBinding: OnboardingCheckoutBinding

    private val onboardingViewModel: OnboardingViewModel by sharedGraphViewModel()
    private val checkoutViewModel: OnboardingCheckoutViewModel by viewModels()

    @Inject
    lateinit var talvovioToast: TalvovioToast

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dataBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_onboarding_checkout, container, false
        )

        dataBinding.lifecycleOwner = viewLifecycleOwner
        dataBinding.viewModel = onboardingViewModel
        dataBinding.checkoutViewModel = checkoutViewModel

        // Both observers ignore the values; they only subscribe for as long as the view lifecycle
        // lasts.
        onboardingViewModel.orderInProgress.observe(viewLifecycleOwner) {}
        onboardingViewModel.voucherCode.observe(viewLifecycleOwner) {}

        onboardingViewModel.validator.observeValues(
            onboardingViewModel.termsAccepted, onboardingViewModel.withdrawalAccepted
        )

        onboardingViewModel.loadProductInformation()

        with(checkoutViewModel) {
            errorMessage.observe(viewLifecycleOwner) {}
        }

        // Resolves the checkout view model through a separate lazy lookup
        viewModels<OnboardingCheckoutViewModel>().value

        return dataBinding.root
    }

    override fun handleBack() {
        // A null value blocks just like true: only an explicit false lets super.handleBack() run,
        // so pressing back before orderInProgress has a value shows the toast.
        if (onboardingViewModel.orderInProgress.value != false) {
            talvovioToast.showToast(
                requireContext(),
                getString(R.string.change_password_back_navigation_blocked),
                TalvovioToast.Length.SHORT
            )
        } else super.handleBack()
    }

    override fun onResume() {
        super.onResume()
        val code = checkoutViewModel.productsModel.couponCodePref.value

        // isNullOrBlank covers null, empty and whitespace-only codes, so a code of " " counts as
        // no coupon; the message goes to the crash log, not to analytics.
        if (code.isNullOrBlank()) EventLogger.getInstance().log("enter_checkout_without_coupon_code")
    }

    override fun onStart() {
        super.onStart()
        // Safe to use the binding here because onCreateView has already run before onStart; this
        // runs on every start.
        addChatFloatingActionButton(dataBinding.container)
    }

    override val isTrackingEnabled = false
    override val isBackEnabled = false

    /**
     * The tracking parameters come from the shared onboarding view model, not from this fragment.
     */
    override fun getTrackingParams(): List<Pair<AnalyticsParameter, Any?>> =
        onboardingViewModel.checkoutTrackingParameters()

    companion object
}
