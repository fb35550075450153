/*
 * Adapts a parameterless suspending block into a coroutine body; the scope argument is ignored and
 * the block runs directly.
 */
package de.talvovio.fraenk.features.onboarding

import kotlinx.coroutines.CoroutineScope

internal class OnboardingViewModelLaunchJobClosure(
    private val block: suspend () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block()
    }
}
