/*
 * Opens the provider selection dialog by setting uiDialogState, preselecting the current
 * selectedProvider value, which may be null.
 */
package de.talvovio.fraenk.features.onboarding

class OnboardingMnpInputOnboardingMnpInputClosure1x1x1(private val viewModel: OnboardingMnpInputViewModel): () -> Unit {
    override fun invoke() {
        val dialogState = UiDialogState.ProviderSelection(viewModel.selectedProvider.value)
        viewModel.uiDialogState.value = dialogState
    }

}
