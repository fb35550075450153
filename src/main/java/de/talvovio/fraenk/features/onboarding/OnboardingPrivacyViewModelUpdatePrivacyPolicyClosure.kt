package de.talvovio.fraenk.features.onboarding

import android.view.View

import de.talvovio.fraenk.R

import kotlinx.coroutines.CoroutineScope

import textformat.htmlToSpanned

internal class OnboardingPrivacyViewModelUpdatePrivacyPolicyClosure(
    private val viewModel: OnboardingPrivacyViewModel,
    private val view: View
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val isLoading = viewModel.isLoading
        // The previous loading state is restored once the request has finished
        val previousLoading = checkNotNull(isLoading.value)
        isLoading.j(true)
        try {
            val receivedPolicyText = viewModel.privacyPolicyModel.fetchPrivacyPolicy()
            val filteredPolicyText = receivedPolicyText.replace("[\t\n]".toRegex(), "")
            viewModel.policyText.j(
                htmlToSpanned(view.context, filteredPolicyText)
            )
        } catch (e: Exception) {
            val message =
                if (!viewModel.mobileConnection.isConnected()) R.string.device_offline else R.string.error_dialog_message
            viewModel.events.j(OnboardingPrivacyViewModel.ViewEvent.ShowError(message))
        } finally {
            isLoading.j(previousLoading)
        }
    }
}
