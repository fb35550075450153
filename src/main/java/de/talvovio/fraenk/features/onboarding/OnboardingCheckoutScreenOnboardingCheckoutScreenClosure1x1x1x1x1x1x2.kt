/*
 * Adapts a View callback to a no-argument one by calling onClick with the captured view.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View

internal class OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x1x1x1x1x2(
    private val view: View,
    private val onClick: (View) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onClick.invoke(view)
    }
}
