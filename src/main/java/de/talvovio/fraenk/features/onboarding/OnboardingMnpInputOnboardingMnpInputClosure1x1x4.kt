/*
 * Handles a contract holder choice: it stores the providers entry with the matching id as the
 * selection, and shows the extra holder fields unless that entry is Me.
 */
package de.talvovio.fraenk.features.onboarding

import ui.SelectionOption

class OnboardingMnpInputOnboardingMnpInputClosure1x1x4(private val viewModel: OnboardingMnpInputViewModel): (SelectionOption) -> Unit {
    override fun invoke(selectedItem: SelectionOption) {
        selectedItem.id.let { id ->
            val item = viewModel.providers.first { it.id == id }

            viewModel.selectedContractHolderItem.value = item
            viewModel.showContractHolderInput.value = item != Me
        }
    }
}
