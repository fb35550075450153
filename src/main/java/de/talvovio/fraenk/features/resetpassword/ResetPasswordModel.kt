/*
 * Runs password-reset network calls on the IO dispatcher and turns HTTP failures into
 * reset-specific or generic exceptions. Email one-time authorization requests are throttled by a
 * five-minute cooldown. The cooldown is read from, and written back to, the last-request time in
 * the system data store. Confirmation-code validation turns a negative result into an exception,
 * while the other calls return the service response to the caller.
 */
package de.talvovio.fraenk.features.resetpassword

import de.talvovio.fraenk.features.resetpassword.mars.ConfirmationCodeValidationRequest
import de.talvovio.fraenk.features.resetpassword.mars.ConfirmationCodeValidationResponse
import de.talvovio.fraenk.features.resetpassword.mars.OneTimeAuthorizationViaMailRequest
import de.talvovio.fraenk.features.resetpassword.mars.ResetPasswordErrorCode
import de.talvovio.fraenk.features.resetpassword.mars.ResetPasswordRequestException
import de.talvovio.fraenk.features.resetpassword.mars.SetPasswordRequest
import de.talvovio.fraenk.features.resetpassword.mars.SetPasswordResponse
import de.talvovio.fraenk.features.resetpassword.mars.ValidateResetPasswordToken
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.fraenk.shared.mars.GenericException
import de.talvovio.injection.ApplicationScope
import datastore.SystemDataStore
import errors.parseErrorResponse
import app.network.AuthService
import app.network.CustomerApi
import java.time.Clock
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

@ApplicationScope
@Singleton
class ResetPasswordModel @Inject constructor(
    val snickersService: CustomerApi,
    val authService: AuthService,
    val systemDataStore: SystemDataStore,
    val clock: Clock
) : BaseModel() {

    class OneTimeAuthorizationTooOftenRequestedException : Exception()

    /**
     * With no stored timestamp the value falls back to epoch zero, so the first request is always
     * allowed; e.g. last request 10:00 gives false at exactly 10:05 and true at 10:05:01, because
     * isAfter is strict.
     */
    val isCooldownElapsed
            get() = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(
                    systemDataStore.resetPasswordStore.lastRequestMillis
                        ?: 0
                ),
                ZoneId.systemDefault()
            ).let {
                LocalDateTime.now(clock).isAfter(
                    // calculate cooldown of 5 minutes after last sent one-time authorization email
                    it.plusMinutes(5)
                )
            }

    /**
     * Every throwable from the block is replaced: only HTTP 4xx or 503 responses with a parseable
     * error body become ResetPasswordRequestException, and everything else becomes
     * GenericException.DEFAULT.
     */
    suspend fun <T> makeCall(block: suspend () -> T): T =
        withContext(Dispatchers.IO) {
            try {
                return@withContext block()
            } catch (e: Throwable) {
                throw when (e) {
                    is HttpException -> {
                        // A 404 whose errorCode matches no ResetPasswordErrorCode value is
                        // reported as OTHER with the server's message and details, while a 500
                        // always yields the generic exception.
                        when (e.code()) {
                            in 400..499, 503 -> {
                                val error = e.parseErrorResponse()
                                if (error != null) {
                                    ResetPasswordRequestException(
                                        ResetPasswordErrorCode.values()
                                            .firstOrNull { it.value == error.errorCode }
                                            ?: ResetPasswordErrorCode.OTHER, error.message, error.details
                                    )
                                } else {
                                    GenericException.DEFAULT
                                }
                            }
                            else -> GenericException.DEFAULT
                        }
                    }
                    else -> GenericException.DEFAULT
                }
            }
        }

    @Throws(
        OneTimeAuthorizationTooOftenRequestedException::class,
        ResetPasswordRequestException::class,
        Exception::class
    )
    suspend fun requestOneTimeAuthorizationViaMail(email: String, tvInterfaceId: String) {
        // Checked before any network traffic, so a throttled call never reaches the auth service.
        if (!isCooldownElapsed) {
            throw OneTimeAuthorizationTooOftenRequestedException()
        }
        executeRequest {
            authService.requestOneTimeAuthorization(
                OneTimeAuthorizationViaMailRequest(
                    email = email,
                    tvInterfaceId = tvInterfaceId
                )
            )
        }
        // Recorded only after the request returns, so a request that throws does not start the
        // cooldown.
        systemDataStore.resetPasswordStore.lastRequestMillis = clock.millis()
    }

    @Throws(
        ResetPasswordRequestException::class,
        Exception::class
    )
    suspend fun validateConfirmationCode(email: String, confirmationCode: String) {
        val response = makeCall {
            snickersService.validateConfirmationCode(
                ConfirmationCodeValidationRequest(email, confirmationCode)
            )
        }
        // A successful HTTP response can still report the code as invalid, which is raised with
        // error code NONE so callers handle it like a server-side rejection.
        if (!response.isValid) {
            throw ResetPasswordRequestException(ResetPasswordErrorCode.NONE, "invalid code", "")
        }
    }

    @Throws(
        ResetPasswordRequestException::class,
        Exception::class
    )
    suspend fun setPassword(password: String, token: String): SetPasswordResponse {
        return makeCall {
            authService.setPassword(
                SetPasswordRequest(
                    password, token
                )
            )
        }
    }

    /**
     * Passes a closure object instead of a lambda, so the result is typed Any? rather than the
     * service's response type.
     */
    suspend fun requestConfirmationCode(msisdn: String) =
        makeCall(ResetPasswordModelRequestConfirmationCodeClosure2(this, msisdn))

    /**
     * The second argument fixes the validation channel to "email" for every token checked here.
     */
    suspend fun validateResetPasswordToken(token: String): ValidateResetPasswordToken {
        return makeCall {
            authService.validateResetPasswordToken(token,
                "email")
        }
    }
}
