package de.talvovio.fraenk.features.auth

import kotlinx.coroutines.CoroutineScope

/**
 * Sets the auth state of the [AuthModel] to false.
 */
internal class AuthModelDeleteAuthTokensClosure(
    private val authModel: AuthModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only the auth state flag changes here; no service call is made.
        authModel.authState.value = false
    }
}
