/*
 * Switch handler for one option that flips whether that option's id is in the view model's
 * selected id set.
 */
package de.talvovio.fraenk.features.onboarding

internal class OnboardingProductInformationScreenOnboardingProductInformationScreenClosure1x1x5x1(
    private val viewModel: OnboardingProductInformationViewModel,
    private val option: OnboardingProductInformationViewModel.OptionSelected
) : (Boolean) -> Unit {

    // Toggles the option regardless of the switch state passed in
    override fun invoke(checked: Boolean) {
        val optionId = option.id
        val selectedOptionIds = viewModel.selectedOptionIds
        // The current set is copied before editing, so the previously published value is never
        // changed in place.
        val set = selectedOptionIds.value.toMutableSet()
        // With selected ids {a, b}, toggling b leaves {a}, and toggling c gives {a, b, c}.
        if (set.contains(optionId)) {
            set.remove(optionId)
        } else {
            set.add(optionId)
        }
        // A new read-only set is assigned instead of the edited copy, so later edits here cannot
        // alter the published value.
        selectedOptionIds.value = set.toSet()
    }
}
