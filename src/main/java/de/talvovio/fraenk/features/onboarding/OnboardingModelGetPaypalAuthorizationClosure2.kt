package de.talvovio.fraenk.features.onboarding

import formatting.formatValue
import kotlinx.coroutines.CoroutineScope

internal class OnboardingModelGetPaypalAuthorizationClosure2(
    private val model: OnboardingModel,
    private val orderNumber: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        model.withBackground {
            model.authService.getPaypalAuthorization(
                sessionId = model.systemDataStore.checkoutSessionId.value!!,
                orderNumber = formatValue(orderNumber)
            )
        }
}
