/*
 * Coroutine body that sets esimAvailable to true, waits delaySeconds, then sets it back to false,
 * so the flag is true only for that window.
 */
package de.talvovio.fraenk.features.onboarding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class OnboardingViewModelStartAccountReadyTimerClosure(
    private val viewModel: OnboardingViewModel,
    private val delaySeconds: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.esimAvailable.value = true
        // Seconds become milliseconds in Long arithmetic: delaySeconds 5 waits 5000 ms.
        delay(delaySeconds * 1000L)
        viewModel.esimAvailable.value = false
    }
}
