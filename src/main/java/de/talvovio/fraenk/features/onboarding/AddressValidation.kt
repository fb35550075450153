package de.talvovio.fraenk.features.onboarding

import android.view.View

/** The address step's submit: the e-mail check (SEPA), then the address check, then on to the credentials. */
object AddressValidation {
    suspend fun validateAddress(viewModel: OnboardingViewModel, view: View) =
        AddressValidationValidateAddressClosure1x1(viewModel, view).invoke()
}
