/*
 * A no-argument callback that finds the option group matching the selected option in the view
 * model's current optionGroups, builds an OptionDetails from its name, legal bullet descriptions
 * and footnote texts, and passes a ShowOptionDetails effect to viewModel.effects.j.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.features.onboarding.OnboardingProductInformationViewModel.Effect.ShowOptionDetails
import de.talvovio.fraenk.features.onboarding.OnboardingProductInformationViewModel.OptionSelected
import de.talvovio.fraenk.features.onboarding.optiondetails.OptionDetails

class OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x5x2(
    private val viewModel: OnboardingProductInformationViewModel,
    private val option: OptionSelected
) : () -> Unit {

    override fun invoke() {
        // If several groups share the productId, the first in list order is used.
        val bookable = viewModel.optionGroups.value.firstOrNull {
            it.productId == option.optionId
        }
        // With no matching group, the call does nothing.
        if (bookable != null) {
            val bullets = bookable.legalInfoBullets.map { it.description }
            val footnotes = bookable.footnotes.map { it.text }
            val optionDetails = OptionDetails(
                title = bookable.name,
                usps = bullets,
                footnotes = footnotes
            )
            viewModel.effects.j(ShowOptionDetails(optionDetails))
        }
    }
}
