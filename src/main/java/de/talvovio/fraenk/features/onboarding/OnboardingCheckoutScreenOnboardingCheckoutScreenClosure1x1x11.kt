/*
 * Boolean callback that passes each checked value to setChecked on the onboarding view model's agb
 * entry.
 */
package de.talvovio.fraenk.features.onboarding

internal class OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x11(
    private val onboardingViewModel: OnboardingViewModel,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        onboardingViewModel.agb.setChecked(checked)
    }
}
