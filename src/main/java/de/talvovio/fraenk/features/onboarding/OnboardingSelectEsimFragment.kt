/*
 * Onboarding screen for the eSIM decision. It binds two view models to one data-bound layout: a
 * fragment-scoped OnboardingSelectEsimViewModel and an OnboardingViewModel whose store and factory
 * are supplied by the shared-graph closures. The binding exists only between onCreateView and
 * onDestroyView. onStart relies on it being set when it adds the chat button, and the tracking
 * parameters are taken from the onboarding view model.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import onboarding.OnboardingSelectEsimViewModel
import analytics.AnalyticsParameter
import app.databinding.OnboardingSelectEsimBindingBase
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.FragmentExtensionsSharedGraphViewModelClosure
import de.talvovio.fraenk.shared.utils.FragmentExtensionsSharedGraphViewModelClosure2
import de.talvovio.fraenk.shared.utils.FragmentExtensionsSharedGraphViewModelInlinedViewModelsClosure

class OnboardingSelectEsimFragment : BaseFragment() {

    private var binding: OnboardingSelectEsimBindingBase? = null

    override val screenName: String = "sim_decision"

    /**
     * simViewModel uses this fragment's own store, but here the ViewModelStore comes from the
     * inner closure and the factory from FragmentExtensionsSharedGraphViewModelClosure2.
     */
    private val onboardingViewModel: OnboardingViewModel by createViewModelLazy(
        OnboardingViewModel::class,
        FragmentExtensionsSharedGraphViewModelInlinedViewModelsClosure(
            FragmentExtensionsSharedGraphViewModelClosure(this)
        ),
        FragmentExtensionsSharedGraphViewModelClosure2(this)
    )

    private val simViewModel: OnboardingSelectEsimViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_onboarding_select_esim,
            container,
            false
        )
        // Using the view lifecycle instead of the fragment's stops layout observers when the view
        // is destroyed, even though the fragment itself may remain.
        binding!!.lifecycleOwner = viewLifecycleOwner
        binding!!.setViewModel(onboardingViewModel)
        binding!!.setSelectEsimViewModel(simViewModel)
        return binding!!.root
    }

    override val isBackEnabled: Boolean = false
    override val isTrackingEnabled: Boolean = false

    override fun getTrackingParams(): List<Pair<AnalyticsParameter, Any?>> = onboardingViewModel.trackingParameters()

    override fun onStart() {
        super.onStart()
        // This runs on every start, and binding is non-null here only because onStart falls
        // between onCreateView and onDestroyView.
        addChatFloatingActionButton(binding!!.mainContainer)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding drops the view hierarchy while the fragment instance may still be
        // kept.
        binding = null
    }

    companion object
}
