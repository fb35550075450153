package de.talvovio.fraenk.features.onboarding

import app.network.AuthService
import de.talvovio.fraenk.features.onboarding.mars.Provider
import de.talvovio.fraenk.shared.BaseModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The mobile providers a number can be ported from. */
class ProvidersModel @Inject constructor(val authService: AuthService) : BaseModel() {
    suspend fun <T> fetch(request: suspend () -> T): T = withContext(Dispatchers.IO) { executeRequest(request) }
}

/** Providers in alphabetical order of their names. */
object ProviderComparator : Comparator<Provider> {
    override fun compare(a: Provider, b: Provider) = a.name.compareTo(b.name, ignoreCase = true)
}
