/*
 * Shows the onboarding decision step and sends the user on by the choice made in its view model.
 * onCreateView inflates a data-binding layout and gives it both the onboarding view model shared
 * across the navigation graph and this screen's own view model. onViewCreated then links the two
 * view models and observes their event streams. A navigation event picks the next destination, and
 * a Retry event goes back one step. The binding exists only from onCreateView until onDestroyView,
 * so onResume depends on that order.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.databinding.OnboardingSelectSimBinding
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import de.talvovio.fraenk.shared.utils.sharedGraphViewModel

class OnboardingSelectMnpFragment : BaseFragment() {

    private val trackingName = "MNPIN_decision"

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after they
     * are gone; onResume uses !! and expects a live view.
     */
    private var binding: OnboardingSelectSimBinding? = null

    private val sharedViewModel: OnboardingViewModel by sharedGraphViewModel()

    private val mnpViewModel: OnboardingSelectMnpViewModel by viewModels()

    override val isBackEnabled = false
    override val isTrackingEnabled = false
    override val screenName = trackingName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return DataBindingUtil.inflate<OnboardingSelectSimBinding>(
            inflater,
            R.layout.fragment_onboarding_select_mnp,
            container,
            false
        ).apply {

            binding = this
            // Tying the binding to the view's lifecycle lets LiveData expressions in the layout
            // update, and stop with the view rather than the fragment.
            lifecycleOwner = viewLifecycleOwner

            viewModel = sharedViewModel
            // The qualified this is needed because inside apply the bare name refers to the
            // binding's own mnpViewModel property.
            mnpViewModel = this@OnboardingSelectMnpFragment.mnpViewModel

        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        addChatFloatingActionButton(binding!!.optionsContainer)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // parentViewModel is lateinit, so it is set before the observers start; reading it earlier
        // throws UninitializedPropertyAccessException.
        mnpViewModel.parentViewModel = sharedViewModel
        mnpViewModel.navigationEvent.observe(viewLifecycleOwner) { event ->
            view.navigateWithOptions(
                when (event) {
                    // Any event other than these two, such as NavigateToNextStep, falls through to
                    // the eSIM selection screen.
                    OnboardingSelectMnpViewModel.NavigateToMnpIn -> R.id.onboardingMnpInputFragment
                    OnboardingSelectMnpViewModel.NavigateToAlternative -> R.id.onboardingPaymentSelectionFragment
                    else -> R.id.onboardingSelectEsimFragment
                }
            )
        }
        mnpViewModel.eventLiveData.observe(
            viewLifecycleOwner,
            this::onMnpViewModelEventReceived
        )

    }

    private fun onMnpViewModelEventReceived(event: OnboardingSelectMnpViewModel.Event) {
        when (event) {
            is OnboardingSelectMnpViewModel.Event.Confirm -> {
                // Do nothing
            }
            is OnboardingSelectMnpViewModel.Event.Cancel -> {
                // Do nothing
            }
            // Only Retry acts; Confirm and Cancel are received but ignored.
            OnboardingSelectMnpViewModel.Event.Retry -> {
                // Go back one onboarding step
                findNavController().popBackStack()
            }
        }
    }
}
