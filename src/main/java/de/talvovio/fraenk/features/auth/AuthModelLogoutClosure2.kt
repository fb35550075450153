package de.talvovio.fraenk.features.auth

import kotlinx.coroutines.CoroutineScope

/**
 * Logs out at the auth service with the given pair of values.
 */
internal class AuthModelLogoutClosure2(
    private val authModel: AuthModel,
    private val credentials: Pair<String, String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The pair's first and second values are passed to logout in that order.
        authModel.authService.logout(credentials.first, credentials.second)
    }
}
