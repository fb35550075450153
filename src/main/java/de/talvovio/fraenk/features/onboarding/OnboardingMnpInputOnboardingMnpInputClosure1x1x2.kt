/*
 * Forwards each edited msisdn string to the view model's msisdn input through setInput.
 */
package de.talvovio.fraenk.features.onboarding

class OnboardingMnpInputOnboardingMnpInputClosure1x1x2(private val viewModel: OnboardingMnpInputViewModel) : (String) -> Unit {
    override fun invoke(msisdn: String) {
        viewModel.msisdn.setInput(msisdn)
    }
}
