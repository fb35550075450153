/*
 * Shows the PayPal linking step of onboarding and binds its layout to an onboarding view model and
 * a screen-local PayPal view model. On resume it adds the chat button. If a checkout session is
 * stored and differs from the stored authorisation, it also asks the onboarding view model to
 * check that session's status. When the onboarding view model emits finish, the fragment pops
 * itself off the back stack. Back navigation is disabled, and handleBack also cancels pending
 * onboarding requests.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.databinding.AssociatePaypalBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.FragmentExtensionsSharedGraphViewModelClosure
import de.talvovio.fraenk.shared.utils.FragmentExtensionsSharedGraphViewModelClosure2
import de.talvovio.fraenk.shared.utils.FragmentExtensionsSharedGraphViewModelInlinedViewModelsClosure
import javax.inject.Inject
import analytics.AnalyticsParameter
import analytics.PaypalService
import datastore.SystemDataStore

class AssociateWithPaypalFragment : BaseFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    @Inject
    lateinit var paypalService: PaypalService

    @Inject
    lateinit var systemDataStore: SystemDataStore

    override val screenName = "payment_info"
    override val isTrackingEnabled = false

    override val isBackEnabled: Boolean
        get() = false

    /**
     * Built with createViewModelLazy from closures over this fragment rather than viewModels(), so
     * its store and factory come from those closures.
     */
    private val onboardingViewModel: OnboardingViewModel by createViewModelLazy(
        OnboardingViewModel::class,
        FragmentExtensionsSharedGraphViewModelInlinedViewModelsClosure(
            FragmentExtensionsSharedGraphViewModelClosure(this)
        ),
        FragmentExtensionsSharedGraphViewModelClosure2(this)
    )
    private val paypalViewModel: AssociateWithPaypalViewModel by viewModels()

    // Data bindings
    lateinit var dataBinding: AssociatePaypalBinding

    override fun handleBack() {
        super.handleBack()
        onboardingViewModel.cancelPendingRequests()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the root and the framework attaches
        // it.
        dataBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_onboarding_associate_with_paypal, container, false
        )
        dataBinding.apply {
            // Setting the lifecycle owner lets LiveData expressions in the layout update while the
            // view exists.
            lifecycleOwner = viewLifecycleOwner
            onboardingViewModel = this@AssociateWithPaypalFragment.onboardingViewModel
            associatePaypalViewModel = paypalViewModel
        }
        return dataBinding.root
    }

    override fun onResume() {
        super.onResume()
        addChatFloatingActionButton(dataBinding.container)
        // Back from the PayPal page: read the authorisation of the started checkout, unless it was read already
        val checkoutSessionId = systemDataStore.checkoutSessionId.value
        // A session ID equal to the stored authorisation is skipped. For example, session "a1"
        // with authorisation "a1" triggers no new check.
        if (!checkoutSessionId.isNullOrEmpty() && checkoutSessionId != systemDataStore.payPalAuthorisation.value) onboardingViewModel.checkPaypalSessionStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onboardingViewModel.finish.observe(viewLifecycleOwner) {
            // Observing through viewLifecycleOwner drops the subscription when the view is
            // destroyed.
            findNavController().popBackStack()
        }
    }

    override fun getTrackingParams(): List<Pair<AnalyticsParameter, Any?>> {
        // Appends payment_method=paypal to the eSIM tracking pairs.
        return onboardingViewModel.esimTrackingPairs +
                Pair(AnalyticsParameter("payment_method"), "paypal")
    }
}
