package de.talvovio.fraenk.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import onboarding.OnboardingSelectEsimViewModel
import common.TrackingParam
import app.databinding.OnboardingSelectEsimBindingBase
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.BaseFragment
import de.talvovio.fraenk.shared.utils.FragmentExtensionsSharedGraphViewModelClosure
import de.talvovio.fraenk.shared.utils.FragmentExtensionsSharedGraphViewModelClosure2
import de.talvovio.fraenk.shared.utils.FragmentExtensionsSharedGraphViewModelInlinedViewModelsClosure

class OnboardingSelectEsimFragment : BaseFragment() {

    private var binding: OnboardingSelectEsimBindingBase? = null

    private val screenName = "sim_decision"

    override fun getTrackingScreen(): String = screenName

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
        binding!!.lifecycleOwner = viewLifecycleOwner
        binding!!.onboardingViewModel = onboardingViewModel
        binding!!.simViewModel = simViewModel
        return binding!!.root
    }

    override fun isBackEnabled(): Boolean = false

    override fun isCloseEnabled(): Boolean = false

    override fun getTrackingParams(): List<Pair<TrackingParam, Int>> {
        return listOf(
            Pair(TrackingParam.MNP, if (onboardingViewModel.hasMnpInConfiguration()) 1 else 0)
        )
    }

    override fun Q() {
        super.Q()
        addChatFloatingActionButton(binding!!.autoFabChat)
    }

    override fun I() {
        super.I()
        binding = null
    }

    companion object
}
