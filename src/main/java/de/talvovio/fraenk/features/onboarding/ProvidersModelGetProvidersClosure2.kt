package de.talvovio.fraenk.features.onboarding

internal class ProvidersModelGetProvidersClosure2(
    private val providersModel: ProvidersModel
) : suspend () -> List<Any?> {
    override suspend fun invoke(): List<Any?> =
        providersModel.authService.fetchProviders().sortedWith(ProviderComparator)
}
