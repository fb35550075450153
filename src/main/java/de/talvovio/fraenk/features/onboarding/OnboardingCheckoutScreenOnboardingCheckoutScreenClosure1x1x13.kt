/*
 * Boolean callback that passes each checked value to setChecked on the onboarding view model's
 * withdrawal entry.
 */
package de.talvovio.fraenk.features.onboarding

internal class OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x13(
    private val onboardingViewModel: OnboardingViewModel,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        onboardingViewModel.withdrawal.setChecked(checked)
    }
}
