/*
 * Forwards the contract holder confirmation boolean to the view model's input via setInput.
 */
package de.talvovio.fraenk.features.onboarding

class OnboardingMnpInputOnboardingMnpInputClosure1x1x9(private val viewModel: OnboardingMnpInputViewModel): (Boolean) -> Unit {
    override fun invoke(confirmationGiven: Boolean) {
        viewModel.contractHolderConfirmation.setInput(confirmationGiven)
    }
}
