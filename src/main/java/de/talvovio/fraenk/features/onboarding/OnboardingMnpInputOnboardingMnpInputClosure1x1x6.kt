/*
 * Forwards the contract holder's last name text to the view model's input via setInput.
 */
package de.talvovio.fraenk.features.onboarding

class OnboardingMnpInputOnboardingMnpInputClosure1x1x6(private val viewModel: OnboardingMnpInputViewModel): (String) -> Unit {

    override fun invoke(lastName: String) {
        viewModel.contractHolderLastName.setInput(lastName)
    }
}
