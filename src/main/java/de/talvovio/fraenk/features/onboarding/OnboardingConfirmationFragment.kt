/*
 * Shows the order confirmation screen, bound to the onboarding view model that is shared across
 * the navigation graph, so it reads the state gathered by the earlier onboarding steps. A back
 * press goes to login through that view model instead of popping the stack, and the tracking
 * parameters come from the same view model.
 */
package de.talvovio.fraenk.features.onboarding

import analytics.AnalyticsParameter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.OnboardingBinding2
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.sharedGraphViewModel

class OnboardingConfirmationFragment : BaseFragment() {

    override val screenName: String? = "order_confirmation"

    private val viewModel: OnboardingViewModel by sharedGraphViewModel()

    /**
     * Works only while a view exists: before onCreateView, or after the view is destroyed, view is
     * null and a back press does nothing.
     */
    override fun handleBack() {
        view?.let {
            viewModel.onGoToLoginClicked(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<OnboardingBinding2>(
            inflater,
            R.layout.fragment_onboarding_confirmation,
            container,
            false
        )

        binding.run {
            viewModel = this@OnboardingConfirmationFragment.viewModel
            lifecycleOwner = viewLifecycleOwner
        }

        return binding.root
    }

    override val isTrackingEnabled: Boolean = false

    override val isBackEnabled: Boolean = false

    override fun getTrackingParams(): List<Pair<AnalyticsParameter, Any?>> = viewModel.trackingParameters()

}
