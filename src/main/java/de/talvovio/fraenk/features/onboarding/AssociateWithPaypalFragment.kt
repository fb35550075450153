package de.talvovio.fraenk.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import app.databinding.AssociatePaypalBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.FragmentExtensionsSharedGraphViewModelClosure
import de.talvovio.fraenk.shared.utils.FragmentExtensionsSharedGraphViewModelClosure2
import de.talvovio.fraenk.shared.utils.FragmentExtensionsSharedGraphViewModelInlinedViewModelsClosure
import javax.inject.Inject
import analytics.AnalyticsParameter
import analytics.PaypalService

class AssociateWithPaypalFragment : BaseFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    @Inject
    private lateinit var paypalService: PaypalService

    override val screenName = "payment_info"
    override val isTrackingEnabled = false

    override val isBackEnabled: Boolean
        get() = false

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
        dataBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_onboarding_associate_with_paypal, container, false
        )
        dataBinding.apply {
            lifecycleOwner = viewLifecycleOwner
            onboardingViewModel = this@AssociateWithPaypalFragment.onboardingViewModel
            associatePaypalViewModel = paypalViewModel
        }
        return dataBinding.root
    }

    override fun onResume() {
        super.onResume()
        addChatFloatingActionButton(dataBinding.container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        onboardingViewModel.openPaypalUrl.observe(viewLifecycleOwner) {
            openUri(it.url, it.code)
        }
        onboardingViewModel.finish.observe(viewLifecycleOwner) {
            onBackPressed()
        }
    }

    override fun getTrackingParams(): List<Pair<AnalyticsParameter, Any>> {
        return onboardingViewModel.esimTrackingPairs +
                Pair(AnalyticsParameter("payment_method"), "paypal")
    }
}
