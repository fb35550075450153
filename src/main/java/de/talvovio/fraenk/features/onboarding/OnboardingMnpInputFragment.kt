/*
 * Collects the porting details for a number moved from another provider. It combines the
 * onboarding view model shared across the navigation graph with a view model scoped to this
 * fragment. Creating the view asks the fragment's view model for the provider list, and a provider
 * picked on another screen arrives through this back stack entry's saved state, where it is
 * written into selectedProvider. Dialog events are cleared and then observed, and onStart attaches
 * a chat button to the binding's container.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.databinding.OnboardingBinding3
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.features.customerData.ObserverCallback
import de.talvovio.fraenk.features.onboarding.mars.Provider
import de.talvovio.fraenk.shared.utils.sharedGraphViewModel

class OnboardingMnpInputFragment : BaseFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override val screenName: String? = "MNPIN_further_details"

    val viewModel: OnboardingViewModel by sharedGraphViewModel()

    private var binding: OnboardingBinding3? = null

    /**
     * Scoped to this fragment by viewModels(), unlike viewModel, so its provider and dialog state
     * is not shared with the other onboarding screens.
     */
    val mnpViewModel: OnboardingMnpInputViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate<OnboardingBinding3>(
            inflater,
            R.layout.fragment_onboarding_mnp_input,
            container,
            false
        ).apply {
            lifecycleOwner = viewLifecycleOwner
            setViewModel(this@OnboardingMnpInputFragment.viewModel)
            setMnpInputViewModel(this@OnboardingMnpInputFragment.mnpViewModel)
            // Runs on every view creation, so returning to this screen asks for the providers
            // again.
            mnpViewModel.requireProviders()
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onStart() {
        super.onStart()
        addChatFloatingActionButton(binding!!.mnpContainer)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The provider chosen on the selection screen comes back through the saved state handle
        findNavController().run {
            // currentBackStackEntry!! assumes the nav controller has a current entry at this
            // point, and the "selected_provider" key must match the key the selection screen
            // writes.
            currentBackStackEntry!!
                .savedStateHandle
                .getLiveData<Provider>("selected_provider").observe(viewLifecycleOwner, Observer {
                    mnpViewModel.selectedProvider.value = it
                })
        }

        // Each state is handled once: one handled before this view (e.g. the provider list opened) is not repeated
        mnpViewModel.dialogEvents.value = null
        mnpViewModel.dialogEvents.observe(viewLifecycleOwner, ObserverCallback(view, this, 5))
    }

    override val isTrackingEnabled = false

    override val isBackEnabled: Boolean = false

}
