/*
 * Sends the stored credentials request to the auth service for validation inside
 * model.withBackground and discards any result.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.features.onboarding.mars.ValidateCredentialsRequest
import kotlinx.coroutines.CoroutineScope

internal class OnboardingModelValidateCredentialsClosure2(
    private val model: OnboardingModel,
    private val request: ValidateCredentialsRequest
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.withBackground {
            model.authService.validateCredentials(request = request)
        }
    }
}
