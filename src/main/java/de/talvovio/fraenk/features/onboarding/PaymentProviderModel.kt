/*
 * Drives the PayPal authorisation step of onboarding. startPaypalAuthorisation asks the auth
 * service to begin authorisation, keeps the returned token in the shared system data store and
 * builds a Uri from the returned URI string. checkPayPalAuthStatus reads that token back, so it
 * must run afterwards, and it reports its outcome as a Result instead of throwing.
 */
package de.talvovio.fraenk.features.onboarding

import android.net.Uri
import android.util.Patterns
import formatting.format
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.onboarding.mars.PaypalAuthorization
import de.talvovio.fraenk.shared.BaseModel
import datastore.SystemDataStore
import logging.Logger
import auth.AuthService
import paypal.PayPalUriBuilder
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class PaymentProviderModel @Inject constructor(
    private val systemDataStore: SystemDataStore,
    private val authService: AuthService,
    private val payPalUriBuilder: PayPalUriBuilder
) : BaseModel() {

    suspend fun checkPayPalAuthStatus(requestCode: Int): Result<PaypalAuthorization> {


        return try {
            val paypalAuthorization = execute {
                // A missing token throws here, and the catch below turns that into a logged
                // failure.
                val token = systemDataStore.paypalToken.value!!
                authService.getPaypalAuthorization(
                    token,
                    requestCode.format()
                )
            }

            // Any other status fails before the payer email is examined.
            if (paypalAuthorization.status != "FINALIZED") {
                return Result.failure(
                    RuntimeException(context.getString(R.string.onboarding_paypal_authorisation_incomplete_msg))
                )
            }

            val emailAddress = paypalAuthorization.payer?.emailAddress

            // A missing payer and a missing address both fall into the null branch.
            if (emailAddress == null || !Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
                Result.failure(
                    RuntimeException(
                        context.getString(
                            R.string.onboarding_paypal_authorisation_email_address_invalid_msg
                        )
                    )
                )
            } else {
                Result.success(paypalAuthorization)
            }

        } catch (e: Exception) {
            when {
                (e.cause is CancellationException) -> {
                    Logger.debug("PayPal Authorisation status request cancelled")
                    Result.failure(e)
                }

                else -> {
                    Logger.error(e, "Unable to check PayPal Authorisation status")
                    Result.failure(RuntimeException(e.message.toString()))
                }
            }
        }
    }

    suspend fun startPaypalAuthorisation(): Uri {
        val response = execute {
            authService.startPaypalAuthorization()
        }
        // The token is stored before the URI is returned, so a later status check can read it.
        withContext(Dispatchers.Main) {
            systemDataStore.paypalToken.value = response.token
        }
        return payPalUriBuilder.build(response.uriString)
    }
}
