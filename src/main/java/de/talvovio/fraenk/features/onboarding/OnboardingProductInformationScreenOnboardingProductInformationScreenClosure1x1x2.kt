/*
 * A zero-argument reference bound to the view model that forwards invocations to
 * onProductFootnotesClick.
 */
package de.talvovio.fraenk.features.onboarding

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x2(
    viewModel: OnboardingProductInformationViewModel
) : FunctionReferenceImpl(
    0,
    viewModel,
    OnboardingProductInformationViewModel::class.java,
    "onProductFootnotesClick",
    "onProductFootnotesClick()V",
    0
), () -> Unit {

    override fun invoke() {
        // The receiver is the view model given to the constructor, so this cast matches the
        // declared owner class.
        val viewModel = receiver as OnboardingProductInformationViewModel
        viewModel.onProductFootnotesClick()
    }
}
