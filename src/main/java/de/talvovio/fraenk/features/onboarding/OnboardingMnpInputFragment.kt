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
import de.talvovio.fraenk.shared.utils.sharedGraphViewModel

class OnboardingMnpInputFragment : BaseFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val screenName: String? = "MNPIN_further_details"

    private val viewModel: OnboardingViewModel by sharedGraphViewModel()

    private var binding: OnboardingBinding3? = null

    private val mnpViewModel: OnboardingMnpInputViewModel by viewModels()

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
            viewModel = this@OnboardingMnpInputFragment.viewModel
            mnpInputViewModel = this@OnboardingMnpInputFragment.mnpViewModel
            mnpViewModel.requireProviders()
        }

        return binding!!.root
    }

    override fun I() {
        super.I()

        binding = null
    }

    override fun Q() {
        super.Q()
        setupContainer(binding!!.mnpContainer)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The provider chosen on the selection screen comes back through the saved state handle
        findNavController().run {
            currentBackStackEntry!!
                .savedStateHandle
                .getLiveData<MnpProvider>("selected_provider").observe(viewLifecycleOwner, Observer {
                    viewModel.onOperatorIdSelectedFromInput(
                        operatorId = it.id,
                        staffNumber = it.staffNumber
                    )
                })
        }

        mnpViewModel.dialogEvents.observe(
            viewLifecycleOwner,
            Observer { event ->
                DialogAlertDsl(view.context)
                    .alert(event.message) {
                        if (event.isNegativeActionAvailable()) {
                            negativeButton(event.negativeActionText) { event.negativeAction!!.run() }
                        }
                        positiveButton(event.positiveActionText) { event.positiveAction.run() }
                        emitter(event.eventName)
                    }
            }
        )
    }

    override fun getScreenName() = screenName

    override fun isTrackingEnabled() = false

    override fun isBackEnabled(): Boolean = false

}
