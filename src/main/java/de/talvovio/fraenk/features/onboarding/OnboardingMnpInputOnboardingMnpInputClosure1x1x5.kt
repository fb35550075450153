/*
 * Forwards the contract holder's first name text to the view model's input via setInput.
 */
package de.talvovio.fraenk.features.onboarding

class OnboardingMnpInputOnboardingMnpInputClosure1x1x5(private val viewModel: OnboardingMnpInputViewModel): (String)-> Unit{
    override fun invoke(firstName: String) {
        viewModel.contractHolderFirstName.setInput(firstName)
    }
}
