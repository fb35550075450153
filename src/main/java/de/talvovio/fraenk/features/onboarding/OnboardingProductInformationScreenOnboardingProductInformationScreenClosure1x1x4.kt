/*
 * Continue action that calls onboardingViewModel.onContinueClick with the View captured when the
 * screen was composed.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View

internal class OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x4(
    private val view: View,
    private val onboardingViewModel: OnboardingViewModel
) : () -> Unit {
    override fun invoke() {
        onboardingViewModel.onContinueClick(view)
    }
}
