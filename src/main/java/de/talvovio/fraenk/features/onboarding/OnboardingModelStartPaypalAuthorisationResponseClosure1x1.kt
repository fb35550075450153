/*
 * Requests a PayPal checkout from the auth service and returns it; the scope argument is ignored.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.features.onboarding.mars.PaypalAuthorization
import kotlinx.coroutines.CoroutineScope

internal class OnboardingModelStartPaypalAuthorisationResponseClosure1x1(
    private val model: OnboardingModel
) : suspend (CoroutineScope) -> PaypalAuthorization {
    override suspend fun invoke(scope: CoroutineScope): PaypalAuthorization = model.authService.getPaypalCheckout()
}
