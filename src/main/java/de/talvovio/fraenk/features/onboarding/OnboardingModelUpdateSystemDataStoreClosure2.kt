/*
 * Marks onboarding as completed and clears the pending checkout state: the session id and order
 * number become empty strings and the PayPal authorization flag goes back to false.
 */
package de.talvovio.fraenk.features.onboarding

import kotlinx.coroutines.CoroutineScope

internal class OnboardingModelUpdateSystemDataStoreClosure2(
    private val model: OnboardingModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.systemDataStore.apply {
            onboardingCompleted.value = true
            onboardingPending.setValue(false)
            checkoutSessionId.value = ""
            pendingOrderNumber.value = ""
            paypalAuthorized.value = false
        }
    }
}
