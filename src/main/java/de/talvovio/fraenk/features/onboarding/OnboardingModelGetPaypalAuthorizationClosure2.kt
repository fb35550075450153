/*
 * Fetches a PayPal authorization for one order inside model.withBackground and returns it, sending
 * the order number as its decimal string.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.features.onboarding.mars.PaypalAuthorization
import kotlinx.coroutines.CoroutineScope

internal class OnboardingModelGetPaypalAuthorizationClosure2(
    private val model: OnboardingModel,
    private val orderNumber: Int
) : suspend (CoroutineScope) -> PaypalAuthorization {
    override suspend fun invoke(scope: CoroutineScope): PaypalAuthorization =
        model.withBackground {
            model.authService.getPaypalAuthorization(
                sessionId = model.systemDataStore.checkoutSessionId.value!!,
                orderNumber = orderNumber.toString()
            )
        }
}
