/*
 * Completion handler for the button coroutine. It resets loading whether the job finished
 * normally, failed or was cancelled, because invokeOnCompletion runs in all three cases.
 */
package de.talvovio.fraenk.features.onboarding

internal class OnboardingSepaInputViewModelOnButtonClickClosure2(
    private val model: OnboardingSepaInputViewModel
) : (Throwable?) -> Unit {

    override fun invoke(cause: Throwable?) {
        model.loading.value = false
    }
}
