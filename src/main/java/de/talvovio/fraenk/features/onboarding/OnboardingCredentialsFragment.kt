/*
 * Hosts the onboarding step where the user enters a login name and password, bound to the
 * onboarding view model that is shared across the navigation graph. The binding is held only
 * between onCreateView and onDestroyView, and onStart attaches a chat button to its container, so
 * it relies on the view already existing. Error messages from the view model are shown on the
 * view, and the validator watches the two credential fields.
 */
package de.talvovio.fraenk.features.onboarding

import analytics.AnalyticsParameter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.databinding.OnboardingBaseBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.sharedGraphViewModel
import de.talvovio.fraenk.shared.utils.showMessageWithDefaults

class OnboardingCredentialsFragment : BaseFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override val screenName: String? = "create_login"

    private val viewModel: OnboardingViewModel by sharedGraphViewModel()

    /**
     * Set to null in onDestroyView so the fragment keeps no views past its view lifecycle; the
     * binding!! in onStart assumes that onStart runs while the view exists.
     */
    private var binding: OnboardingBaseBinding? = null

    override fun handleBack() {
        super.handleBack()

        // Asks the shared view model to cancel its pending requests, after the base back handling
        // has run.
        viewModel.cancelPendingRequests()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate<OnboardingBaseBinding>(
            inflater,
            R.layout.fragment_onboarding_credentials,
            container,
            false
        ).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@OnboardingCredentialsFragment.viewModel
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onStart() {
        super.onStart()
        addChatFloatingActionButton(binding!!.containerLayout)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.run {
            // Both observers use viewLifecycleOwner, so they stop with the view and are added
            // again each time the view is recreated.
            errorMessage.observe(viewLifecycleOwner, Observer { message -> view.showMessageWithDefaults(message) })
            validator.run {
                observeValues(
                    loginName,
                    password
                )
            }
        }
    }

    override val isTrackingEnabled: Boolean = false

    override val isBackEnabled: Boolean = false

    override fun getTrackingParams(): List<Pair<AnalyticsParameter, Any?>> =
        viewModel.trackingParameters()
}
