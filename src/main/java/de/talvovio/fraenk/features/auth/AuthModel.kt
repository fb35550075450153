/*
 * Keeps the app's OAuth session: it stores token pairs, refreshes them, and clears all local state
 * on logout. The authState flow is true while tokens are held and is set by saveAuthTokens and
 * logoutInternally. The blocking refresh holds the instance lock and runs doRefresh, which can log
 * out through handleHttpException on an invalid_grant error. logout runs logoutInternally first,
 * then does IO work only if a refresh token existed. A loggedIn flag of false, whether at
 * construction or later, triggers logoutIfAuthenticated.
 */
package de.talvovio.fraenk.features.auth

import app.cache.CacheEvictor
import core.AirshipConfigurator
import datastore.Clearable
import datastore.SystemDataStore
import userdata.UserDataStore
import de.talvovio.fraenk.features.login.mars.OauthErrorResponse
import de.talvovio.fraenk.features.login.mars.OauthException
import de.talvovio.fraenk.shared.utils.AppInBackgroundTracker
import de.talvovio.injection.ApplicationScope
import de.talvovio.injection.Injector
import errors.parseErrorResponse
import java.io.IOException
import java.time.Clock
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import app.network.AuthService
import observable.CouponCodeObservable
import okhttp3.Response
import retrofit2.HttpException
import timber.log.Timber

@ApplicationScope
@Singleton
class AuthModel @Inject constructor(
	val authService: AuthService,
	val userDataStore: UserDataStore,
	val systemDataStore: SystemDataStore,
	val wipeModel: CacheEvictor,
	val clock: Clock,
	val airshipConfigurator: AirshipConfigurator,
	appInBackgroundTracker: AppInBackgroundTracker,
) {

	/**
	 * Starts from whether the stored refresh token (first of the pair) is non-empty;
	 * saveAuthTokens later sets it from the access token.
	 */
	val authState = MutableStateFlow(userDataStore.getAuthTokens().first.isNotEmpty())
	val retryCount = CouponCodeObservable<Int>()

	init {
		systemDataStore.loggedIn.observe(
			success = {
				if (!it) {
					logoutIfAuthenticated()
				}
			}
		)

		if (systemDataStore.loggedIn.value == false) {
			logoutIfAuthenticated()
		}

		appInBackgroundTracker.backgroundState.observe(
			success = { }
		)
	}

	/**
	 * Returns true when the failed request should be retried and false when no new token can be
	 * obtained.
	 */
	internal suspend fun doRefresh(response: Response?): Boolean {
		val accessToken = getAuthTokens().second
		if (response != null && accessToken.isNotEmpty()) {
			// A request that was not sent with the current access token is simply retried.
			val header = response.request.headers["Authorization"]
			// If the request carried "Bearer old" but the stored access token is now "new",
			// another thread has already refreshed, so a retry is enough.
			if (header == null || !header.contains(other = accessToken)) {
				return true
			}
		}

		val refreshToken = getAuthTokens().first
		if (refreshToken.isEmpty()) {
			return false
		}

		return try {
			val token = authService.refresh("refresh_token", refreshToken, "app permanent")
			Timber.d("Set Access Token")
			Timber.d("Set Refresh Token")
			saveAuthTokens(token.accessToken, token.refreshToken)
			userDataStore.customerIdStore.set(token.customerId)
			Timber.d("Set Customer ID: %s", userDataStore.customerId)
			true
		} catch (e: HttpException) {
			// Returns false even when invalid_grant has already triggered a logout.
			handleHttpException(e)
			return false
		} catch (e: Exception) {
			Timber.w(e, "Network or unexpected error during refresh!")
			false
		}
	}

	/**
	 * Delete any auth token
	 */
	fun deleteAuthTokens() {
		// Empty strings mean no token, because every check here uses isNotEmpty.
		userDataStore.accessTokenStore.set("")
		userDataStore.refreshTokenStore.set("")

		GlobalScope.launch(block = AuthModelDeleteAuthTokensClosure(this))
	}

	suspend fun handleHttpException(e: HttpException) {
		try {
			// A missing error body throws at the !! and ends in the catch below, so no logout
			// happens.
			val errorResponse = Json.decodeFromString(
				OauthErrorResponse.serializer(),
				e.response()?.errorBody()!!.source().readString(Charsets.UTF_8)
			)

			if (errorResponse.error == OauthException.INVALID_GRANT.error) {
				logoutInternally()
			}
		} catch (ex: Exception) {
			Timber.e(ex, "Could not parse Error Response during refresh!")
		}
	}

	suspend fun logout(): Boolean {
		try {
			// Must be read before logoutInternally, which removes every preference key.
			val current = userDataStore.getAuthTokens()

			// 1) Delete logins and data from the app
			logoutInternally()

			// 2) Remaining logout steps run on the IO dispatcher
			if (current.first.isNotEmpty()) {
				withContext(Dispatchers.IO, AuthModelLogoutClosure2(this, current))
			}

			return true
		} catch (ex: Exception) {
			Timber.e(ex, "Error when logging out")
		}
		return false
	}

	fun logoutIfAuthenticated() {
		// Skips logout when the state is already false, so repeated false emissions of loggedIn do
		// not repeat it.
		if (authState.value) {
			CoroutineScope(Dispatchers.IO).launch {
				logout()
			}
		}
	}

	suspend fun logoutInternally() {
		withContext(Dispatchers.Main) {
			// 1) delete all SharedPreferences
			userDataStore.preferences
				.edit()
				.apply {
					userDataStore.preferences.all.forEach { (key, _) ->
						remove(key)
					}
				}
				.apply()

			// 2) Clear caches
			try {
				wipeModel.timestampedModelObjectCache.clear()
				wipeModel.cache.evictAll()
			} catch (e: IOException) {
				// logout catches this and returns false; authState stays unchanged because the
				// assignment below is skipped.
				throw RuntimeException("Error while purging the HTTP cache!", e)
			}

			// 3) Reset every clearable object of the DI container
			Injector.get().providers.values
				.filter { wrapper ->
					val type = wrapper.type
					// Only providers whose type is a Class implementing Clearable; distinct means
					// an instance shared by several providers is cleared once.
					type is Class<*> && Clearable::class.java.isAssignableFrom(type)
				}
				.map { it.get() as Clearable }
				.distinct()
				.forEach { it.clearOnLogout() }
		}

		authState.value = false
	}

	@Throws(OauthException::class)
	suspend fun reauthenticate(password: String) {
		try {
			authService.reauthenticate(getAuthTokens().second, password)
		} catch (e: HttpException) {
			(e.parseErrorResponse() ?: throw OauthException.DEFAULT).apply {
				throw OauthException.from(error)
			}
		} catch (e: CancellationException) {
			// Rethrown as is so that cancellation is not wrapped as an ordinary failure.
			throw e
		} catch (e: Throwable) {
			throw Exception(e.message, e)
		}
	}

	fun refresh(response: Response?): Boolean {
		// Concurrent callers run one at a time; a waiting caller then finds a changed access token
		// in doRefresh and returns true without a second network refresh.
		return synchronized(this) {
			runBlocking {
				doRefresh(response)
			}
		}
	}

	fun saveAuthTokens(accessToken: String, refreshToken: String) {
		userDataStore.accessTokenStore.set(accessToken)
		userDataStore.refreshTokenStore.set(refreshToken)

		// The flow is updated asynchronously, so it can briefly lag the stored tokens.
		GlobalScope.launch {
			authState.value = accessToken.isNotEmpty()
		}
	}

	fun getAuthTokens() = userDataStore.getAuthTokens()

	/** Set when the backend demands the password again: the app then asks for it (reauthentication screen). */
	val reauthenticationRequired = CouponCodeObservable<Boolean>()
}
