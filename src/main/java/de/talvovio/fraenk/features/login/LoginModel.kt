package de.talvovio.fraenk.features.login

import app.network.AuthService
import datastore.SystemDataStore
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.fraenk.features.login.mars.OauthException
import errors.parseErrorResponse
import retrofit2.HttpException
import userdata.UserDataStore
import javax.inject.Inject

/**
 * Logs the customer in with login name (or phone number) and password and keeps the session's tokens.
 */
class LoginModel @Inject constructor(
    private val authService: AuthService,
    private val authModel: AuthModel,
    private val userDataStore: UserDataStore,
    private val systemDataStore: SystemDataStore,
) {

    /** The data kept for the login screen: the login name last used, offered again (also for the biometric login). */
    val backendData get() = BackendData(PersoenlicheDaten(Kontakt(systemDataStore.loginName.value)))

    class BackendData(val persoenlicheDaten: PersoenlicheDaten)
    class PersoenlicheDaten(val kontakt: Kontakt)
    class Kontakt(val email: String?)

    @Throws(OauthException::class)
    suspend fun login(msisdn: String, password: String) {
        val token = try {
            authService.login(msisdn, password)
        } catch (e: HttpException) {
            throw e.parseErrorResponse()?.error?.let { OauthException.from(it) } ?: OauthException.DEFAULT
        }
        authModel.saveAuthTokens(token.accessToken, token.refreshToken)
        userDataStore.customerIdStore.set(token.customerId)
        systemDataStore.loginName.value = msisdn
    }
}
