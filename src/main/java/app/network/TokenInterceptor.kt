/*
 * Adds an "Authorization: Bearer" header, taken from UserDataStore, to each request unless one of
 * its path segments equals an entry in skipAuthPaths. If a token is needed but empty, it throws
 * NoRequiredTokenPresentException and the request is never sent. TokenAuthenticator later
 * overwrites this header when a refresh succeeds.
 */
package app.network

import userdata.UserDataStore
import de.talvovio.fraenk.shared.network.NoRequiredTokenPresentException
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The access token is the second element of the token pair.
 */
internal val Pair<String, String>.accessToken get() = second

/**
 * Interceptor for authentication header.
 */
@ApplicationScope
@Singleton
internal class TokenInterceptor @Inject constructor(
    val userDataStore: UserDataStore
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val oldRequest = chain.request()
        val oldUrl = oldRequest.url
        val newRequest = oldRequest.newBuilder()
            .apply {
                // Matching compares whole path segments, e.g. /v13/setpassword has segments [v13,
                // setpassword] and matches, while a segment "setpasswords" would not.
                val matchedSkipAuthLink = skipAuthPaths.firstOrNull {
                    oldUrl.pathSegments.contains(it)
                }
                if (matchedSkipAuthLink.isNullOrEmpty()) {
                    val authToken = userDataStore.getAuthTokens()
                    authToken.accessToken.let { accessToken ->
                        if (accessToken.isNotEmpty()) {
                            addHeader("Authorization", "Bearer $accessToken")
                        } else {
                            // Throwing here, before chain.proceed, fails the call without any
                            // network traffic.
                            throw NoRequiredTokenPresentException()
                        }
                    }
                }
            }
            .build()

        return chain.proceed(newRequest)
    }

    companion object {
        /**
         * Requests whose path includes one of these segments are sent without a token.
         */
        val skipAuthPaths =
            listOf(
                "requestconfirmationcode",
                "validateconfirmationcode",
                "setpassword",
                "addresscheck"
            )
    }
}
