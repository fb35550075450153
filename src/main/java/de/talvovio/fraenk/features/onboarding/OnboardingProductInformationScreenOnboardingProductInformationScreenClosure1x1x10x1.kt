/*
 * Bound to the view model's onFootnotesClick, this reference gathers the footnotes of the product
 * package, every selected option and every applied discount into one list. It then passes a
 * ShowFootnotes event with that list to events.j.
 */
package de.talvovio.fraenk.features.onboarding

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x10x1(
    viewModel: OnboardingProductInformationViewModel
) : FunctionReferenceImpl(
    0,
    viewModel,
    OnboardingProductInformationViewModel::class.java,
    "onFootnotesClick",
    "onFootnotesClick()V",
    0
), () -> Unit {

    override fun invoke() {
        val viewModel = receiver as OnboardingProductInformationViewModel
        // With no product package loaded, the product adds no footnotes, but the list is still
        // built from the options and discounts.
        val productFootnotes = viewModel.productPackage.value?.footnotes ?: emptyList()
        // flatten joins each option's footnote list in selectedOptions order, so two options with
        // two footnotes each add four entries.
        val optionFootnotes = viewModel.selectedOptions.value.map { it.footnotes }.flatten()
        val discountFootnotes = viewModel.appliedDiscounts.value.map { it.footnotes }.flatten()
        // Product, selected option and discount footnotes are shown together
        val footnotes = buildList {
            addAll(productFootnotes)
            addAll(optionFootnotes)
            addAll(discountFootnotes)
        }
        viewModel.events.j(OnboardingProductInformationViewModel.Event.ShowFootnotes(footnotes))
    }
}
