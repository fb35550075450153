/*
 * Routes observer callbacks for several screens through one Observer class. The integer kind picks
 * a branch, and that branch casts target, arg and the emitted value to the types it expects. Some
 * branches act inline: reloading customer data, filling the onboarding address, routing on
 * onboarding UI state, confirming a payment provider or starting tracking. The others hand off to
 * a handler on the owning fragment. Branches that read a SavedStateHandle result remove its key
 * afterwards, and a mismatched kind and target fails with a ClassCastException at the cast.
 */
package de.talvovio.fraenk.features.customerData

import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.dashboard.DashboardFragment
import de.talvovio.fraenk.features.editCustomerData.EditCustomerDataFragment
import de.talvovio.fraenk.features.esim.ActivateEsimFragment
import de.talvovio.fraenk.features.esim.ActivateEsimViewModel
import de.talvovio.fraenk.features.onboarding.MnpInConfiguration
import de.talvovio.fraenk.features.onboarding.OnboardingAddressFragment
import de.talvovio.fraenk.features.onboarding.OnboardingMnpInputFragment
import de.talvovio.fraenk.features.onboarding.OnboardingSepaInputFragment
import de.talvovio.fraenk.features.onboarding.OnboardingViewModel
import de.talvovio.fraenk.features.onboarding.mars.RequestedMnpDate
import de.talvovio.fraenk.features.privacy.PrivacyFragment
import de.talvovio.fraenk.shared.domain.Address
import de.talvovio.fraenk.shared.utils.navigateToDirections
import de.talvovio.fraenk.shared.utils.navigateUp
import de.talvovio.fraenk.shared.utils.navigateWithOptions
import de.talvovio.fraenk.shared.utils.showFadingMessage
import de.talvovio.fraenk.shared.utils.showMessageWithDefaults
import navigation.navigateTo
import onboarding.OnboardingProvidersDirections
import onboarding.OnboardingUiState
import tracking.AdjustFlags

// Shared observer; kind selects which screen's handler runs for the emitted value.
class ObserverCallback(val target: Any, val arg: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            // The emitted value must be a non-null Boolean, because the hard cast throws on null.
            0 -> { val f = target as CustomerDataFragment; val ssh = arg as SavedStateHandle; val changed = value as Boolean
                when {
                    changed -> {
                        // The reload and the fading message run only when the flag is true. A
                        // false value just clears the key below.
                        f.viewModel.loadCustomerData(true)
                        f.requireView().showFadingMessage(
                            f.getString(R.string.customer_data_did_change),
                            R.drawable.ic_info
                        )
                    }
                }
                // The key is removed whatever the flag was, so re-observing the handle does not
                // deliver the same result again.
                ssh.remove<Boolean>("customer_data_changed")
            }
            // The value is cast as a nullable Int, so a null emission is passed on to the retry
            // dialog handler.
            1 -> { DashboardFragment.showRetryDialog(target as android.view.View, arg as DashboardFragment, value as Int?) }
            2 -> { EditCustomerDataFragment.handleSelectedAddress(target as EditCustomerDataFragment, arg as SavedStateHandle, value as Address) }
            3 -> { ActivateEsimFragment.handleError(target as ActivateEsimFragment, arg as android.view.View, value as ActivateEsimViewModel.Error) }
            4 -> { val f = target as OnboardingAddressFragment; val ssh = arg as SavedStateHandle; val address = value as Address
                // The four address fields are written into the view model before prefillLoginName
                // runs.
                with(f.viewModel) { street.setValue(address.street) ; houseNumber.setValue(address.houseNumber) ; zip.setValue(address.zip) ; city.setValue(address.city)  }; f.viewModel.prefillLoginName()
                navigateTo(f.findNavController(), ActionOnlyNavDirections(R.id.action_onboardingAddress_to_onboardingCredentials))
                // The key is removed only after navigating, so the picked address is handled once.
                ssh.remove<Address>("selected_address")
            }
            // Any value that is not an OnboardingUiState, null included, ends the callback with no
            // action.
            5 -> { val view = target as android.view.View; val f = arg as OnboardingMnpInputFragment; val uiState = value as? OnboardingUiState ?: return
                when (uiState ) {
                    is OnboardingUiState.ProvidersLoaded -> {
                        // The provider list is converted to an array so it can travel as a
                        // navigation argument.
                        val args = OnboardingProvidersDirections.ActionToProvidersFragment(uiState.providers.toTypedArray())
                        view.navigateToDirections(
                            args
                        )
                    }
                    is OnboardingUiState.Loading -> {
                        // Both msisdn and selectedProvider must be set before Loading is emitted,
                        // or the non-null assertions throw.
                        f.viewModel.updateMnpInConfiguration(MnpInConfiguration(
                            f.mnpViewModel.msisdn.value!!,
                            f.mnpViewModel.selectedProvider.value!!,
                            RequestedMnpDate.VTEN
                        ))
                        view.navigateToDirections(
                            ActionOnlyNavDirections(R.id.action_MnpInputFragment_to_MnpSelectContractTypeFragment)
                        )
                    }
                    is OnboardingUiState.Idle -> {
                        // Idle leaves the screen by navigating up.
                        view.navigateUp()
                    }
                    is OnboardingUiState.ErrorState -> {
                        // Error text, button text and button action all come from the state
                        // object.
                        view.showMessageWithDefaults(uiState.errorMessage, uiState.errorButtonText, uiState.errorButtonAction)
                    }
                }
            }
            6 -> { val f = target as OnboardingSepaInputFragment; val view = arg as android.view.View; val accepted = value as Boolean
                if (accepted) {
                    // When paymentProvider is null, nothing happens even if accepted is true: no
                    // selection and no navigation.
                    f.sepaViewModel.paymentProvider.value?.let {
                        f.onboardingViewModel.selectPaymentProvider(
                            it,
                            true
                        )
                        // Navigation happens only after the provider is selected.
                        view.navigateWithOptions(
                            R.id.action_onboardingSepaInputFragment_to_onboardingAddressFragment
                        )
                    }
                }
            }
            7 -> { (target as PrivacyFragment).showErrorDialog(arg as android.view.View) }
            else -> {
                // This branch catches every kind outside 0 to 7.
                val adjustInitializer = target as de.talvovio.fraenk.shared.tracking.AdjustInitializer
                val lifecycle = arg as androidx.lifecycle.LifecycleOwner
                val isEnabled = value as Boolean
                when {
                    // Initialization runs only while the enabled value is true and
                    // AdjustFlags.initialized reads false. A disabled value never undoes anything.
                    isEnabled && !AdjustFlags.initialized.get() -> {
                        adjustInitializer.initialize(lifecycle)
                    }
                }
            }
        }
    }
}
