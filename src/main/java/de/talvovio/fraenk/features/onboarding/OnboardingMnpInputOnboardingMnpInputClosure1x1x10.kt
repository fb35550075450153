/*
 * Click handler that asks the view model to continue past this input step.
 */
package de.talvovio.fraenk.features.onboarding

class OnboardingMnpInputOnboardingMnpInputClosure1x1x10(private val viewModel: OnboardingMnpInputViewModel): () -> Unit {
    override fun invoke() {
        viewModel.continueFromMnpInput()
    }
}
