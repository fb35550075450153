/*
 * Collects footnotes from the checkout UI state, from every bookable option and from every
 * discount, in that order, and emits them together as one footnotes event on the view model's
 * events.
 */
package de.talvovio.fraenk.features.onboarding

internal class OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x5x1(val viewModel: OnboardingCheckoutViewModel) : () -> Unit {
    // Gathers the footnotes of the checkout, the bookable options and the discounts into one event
    override fun invoke() {
        // A null UI state adds no footnotes instead of stopping the event.
        val footnotes = viewModel.uiState.value?.footnotes ?: emptyList()

        val optionsFootnotes = viewModel.bookableOptions.value.map { it.footnotes }.flatten()

        val discountsFootnotes = viewModel.discounts.value.map { it.footnote }.flatten()

        val allFootnotes = buildList {
            addAll(footnotes)
            addAll(optionsFootnotes)
            addAll(discountsFootnotes)
        }

        viewModel.events.emit(OnboardingCheckoutViewModel.OnboardingCheckoutEvent.FootnotesEvent(allFootnotes))
    }

}
