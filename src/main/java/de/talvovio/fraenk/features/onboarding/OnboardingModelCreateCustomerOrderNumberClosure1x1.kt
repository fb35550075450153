/*
 * Wraps one customer-creation call as a suspending function with no arguments: invoking it sends
 * the stored request through the model's auth service and returns that service's response.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.features.onboarding.mars.CreateCustomerRequest
import de.talvovio.fraenk.features.onboarding.mars.CreateCustomerResponse

internal class OnboardingModelCreateCustomerOrderNumberClosure1x1(
    private val model: OnboardingModel,
    private val request: CreateCustomerRequest
) : suspend () -> CreateCustomerResponse {
    override suspend fun invoke(): CreateCustomerResponse =
        model.authService.createCustomer(
            request = request
        )
}
