/*
 * A no-argument callback that wraps the view model's coupon code in an EnterCouponCode effect and
 * passes it to viewModel.effects.j.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.features.onboarding.OnboardingProductInformationViewModel.Effect.EnterCouponCode

class OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x9(private val viewModel: OnboardingProductInformationViewModel) : () -> Unit {

    override fun invoke() {
        // A null result becomes an empty string.
        val couponCode = viewModel.couponCode.d() ?: ""
        viewModel.effects.j(EnterCouponCode(couponCode))
    }
}
