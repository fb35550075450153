/*
 * Suspend closure that fetches providers through the model's auth service and returns them sorted
 * by ProviderComparator.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.features.onboarding.mars.Provider

internal class ProvidersModelGetProvidersClosure2(
    private val providersModel: ProvidersModel
) : suspend () -> List<Provider> {
    override suspend fun invoke(): List<Provider> =
        providersModel.authService.fetchProviders().sortedWith(ProviderComparator)
}
