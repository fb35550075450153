package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.features.onboarding.mars.CreateCustomerRequest

internal class OnboardingModelCreateCustomerOrderNumberClosure1x1(
    private val model: OnboardingModel,
    private val request: CreateCustomerRequest
) : suspend () -> Any? {
    override suspend fun invoke(): Any? =
        model.authService.createCustomer(
            request = request
        )
}
