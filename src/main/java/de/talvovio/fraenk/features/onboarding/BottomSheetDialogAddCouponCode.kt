/*
 * Shows a bottom sheet bound to its view model and closes itself once the view model reports the
 * coupon as applied. The view model comes from an injecting factory that gets the fragment's
 * arguments, or an empty bundle when none were passed.
 */
package de.talvovio.fraenk.features.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.databinding.OnboardingNumberBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.talvovio.fraenk.R
import de.talvovio.injection.InjectedViewModelFactory

/** The coupon sheet (destination `couponCodeDialog`, argument `couponCode`): a valid code is applied to the tariff. */
class BottomSheetDialogAddCouponCode : BottomSheetDialogFragment() {

    private val viewModel: BottomSheetDialogAddCouponCodeViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<OnboardingNumberBinding>(
            inflater, R.layout.bottom_sheet_dialog_add_coupon_code, container, false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        // Only true dismisses; false leaves the sheet open for another try.
        viewModel.couponApplied.observe(viewLifecycleOwner) { if (it) dismiss() }
        return binding.root
    }

    /**
     * Replaces the factory that viewModels() uses, so the injected view model receives the
     * navigation arguments.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = InjectedViewModelFactory(requireActivity(), this, arguments ?: Bundle())
}
