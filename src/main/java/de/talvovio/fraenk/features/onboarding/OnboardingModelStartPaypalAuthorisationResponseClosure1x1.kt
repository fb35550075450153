package de.talvovio.fraenk.features.onboarding

import kotlinx.coroutines.CoroutineScope

internal class OnboardingModelStartPaypalAuthorisationResponseClosure1x1(
    private val model: OnboardingModel
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = model.authService.getPaypalCheckout()
}
