/*
 * A click callback that passes the captured view to the onboarding view model's click handler.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View

internal class OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x6(
    val view: View,
    val viewModel: OnboardingViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onClick(view)
    }
}
