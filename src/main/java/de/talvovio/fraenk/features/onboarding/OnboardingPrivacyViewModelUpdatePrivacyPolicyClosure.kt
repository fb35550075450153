/*
 * Runs as the coroutine body launched by updatePrivacyPolicy and works on the view model's public
 * state. It raises isLoading and fetches the policy. It strips tabs and newlines and turns the
 * text into a Spanned using the view's context. Any exception becomes a ShowError event.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View

import de.talvovio.fraenk.R

import kotlinx.coroutines.CoroutineScope

import spannable.SpannableFactory.parse as htmlToSpanned

internal class OnboardingPrivacyViewModelUpdatePrivacyPolicyClosure(
    private val viewModel: OnboardingPrivacyViewModel,
    private val view: View
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val isLoading = viewModel.isLoading
        // The previous loading state is restored once the request has finished
        val previousLoading = checkNotNull(isLoading.value)
        isLoading.value = true
        try {
            val receivedPolicyText = viewModel.privacyPolicyModel.getPrivacyPolicy()
            // Characters are removed rather than replaced with spaces, so "<p>A\n\tB</p>" becomes
            // "<p>AB</p>".
            val filteredPolicyText = receivedPolicyText.replace("[\t\n]".toRegex(), "")
            viewModel.policyText.setValue(
                htmlToSpanned(view.context, filteredPolicyText)
            )
        } catch (e: Exception) {
            // Network state is checked only after the failure, so any exception while offline
            // shows device_offline and otherwise the generic error message.
            val message =
                if (!viewModel.mobileConnection.hasNetwork()) R.string.device_offline else R.string.error_dialog_message
            viewModel.events.setValue(OnboardingPrivacyViewModel.ViewEvent.ShowError(message))
        } finally {
            // Runs on success, failure and cancellation alike.
            isLoading.value = previousLoading
        }
    }
}
