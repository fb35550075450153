/*
 * Handles authentication challenges that OkHttp passes in for failed requests, deciding from the
 * WWW-Authenticate header. On a "refresh" challenge it asks AuthModel to refresh, then retries the
 * original request with the new bearer token. A "reauthenticate" challenge flags that the user
 * must log in again and aborts the call. Any other challenge returns null, so OkHttp delivers the
 * failed response as is.
 */
package app.network

import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.fraenk.shared.network.ReauthenticationRequiredException
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber

@ApplicationScope
@Singleton
internal class TokenAuthenticator @Inject constructor(
    val authModel: AuthModel
) : Authenticator {
    @Throws(ReauthenticationRequiredException::class)
    override fun authenticate(route: Route?, response: Response): Request? {
        // The "refresh" check runs first and is a case-sensitive substring match, so a header
        // containing both words takes this branch.
        return if (response.headers["WWW-Authenticate"]?.contains("refresh") == true) {
            Timber.d("Authenticating for response: %s", response)
            Timber.d("Challenges: %s", response.challenges())
            if (authModel.refresh(response)) {
                val oldRequest = response.request
                val newRequest = oldRequest.newBuilder()
                    .apply {
                        val authToken = authModel.getAuthTokens()
                        // header() replaces the Authorization value that TokenInterceptor added,
                        // so the retry carries only the refreshed token.
                        header("Authorization", "Bearer ${authToken.accessToken}")
                    }
                    .build()
                newRequest
            } else {
                // A failed refresh returns null, which stops retries and hands the failed response
                // to the caller.
                null
            }
        } else if (response.headers["WWW-Authenticate"]?.contains("reauthenticate") == true) {
            // The flag is posted before throwing, so observers learn of it even though the request
            // ends in an exception.
            authModel.reauthenticationRequired.postValue(true)
            throw ReauthenticationRequiredException()
        } else {
            null
        }
    }
}
