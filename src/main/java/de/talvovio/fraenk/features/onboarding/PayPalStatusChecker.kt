/*
 * Fetches a PayPal authorisation and turns it into view-model state. A FINALIZED status with a
 * well-formed payer email fills the contact and address fields and selects PayPal with that payer
 * and session. Any other status, an invalid email or a non-cancellation error runs the shared
 * failure path instead: it clears the login name, drops the PayPal provider and posts an error
 * message.
 */
package de.talvovio.fraenk.features.onboarding

import android.util.Patterns
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.onboarding.mars.PaypalAuthorization
import de.talvovio.fraenk.shared.tracking.AdjustEventToken
import de.talvovio.fraenk.shared.tracking.AdjustParameterName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import java.util.concurrent.CancellationException

internal object PayPalStatusChecker {

    suspend fun checkPayPalAuthStatus(pollDelayMillis: Int, model: OnboardingViewModel) {
        try {
            // The fetch runs on Dispatchers.IO with the poll delay passed through. withContext
            // then resumes on the caller's dispatcher for the view-model writes that follow.
            val paypalAuthorisation: PaypalAuthorization = withContext(
                Dispatchers.IO,
                OnboardingModelGetPaypalAuthorizationClosure2(model.onboardingModel, pollDelayMillis)
            )
            // Only the exact string FINALIZED counts as success; any other value, including a
            // differently cased one, is reported as incomplete.
            if (paypalAuthorisation.status == "FINALIZED") {
                handlePayPalSuccess(paypalAuthorisation, model)
            } else {
                val message = model.resources.getString(R.string.onboarding_paypal_authorisation_incomplete_msg)
                reportPayPalFailure(message, model)
            }
        } catch (e: Exception) {
            // Cancellation, whether thrown directly or only as the cause, is logged but not
            // reported as a PayPal failure. A direct one is rethrown, so the coroutine still ends
            // cancelled.
            when (e is CancellationException || e.cause is CancellationException) {
                true -> {
                    Logger.AppLog.debug("PayPal Authorisation status request cancelled")
                    if (e is CancellationException) throw e
                }
                false -> {
                    Logger.AppLog.warn(e, "Unable to check PayPal Authorisation status")
                    // A null exception message arrives here as the text "null" through toString.
                    reportPayPalFailure(e.message.toString(), model)
                }
            }
        }

    }

    fun reportPayPalFailure(message: String, model: OnboardingViewModel) {
         model.payPalTracking.tracker.track("paypal_fail")
        model.systemDataStore.loginName.value = ""
        model.removePayPalProvider()
        model.errorMessageEvent.value = message
    }

    fun handlePayPalSuccess(paypalAuthorisation: PaypalAuthorization, model: OnboardingViewModel) {
        val payer = paypalAuthorisation.payer
        val checkoutSessionId = paypalAuthorisation.checkoutSessionId
        // A missing payer or email fails this test and takes the failure branch. The elvis
        // defaults below therefore matter only for null names and address parts.
        if (payer?.emailAddress?.matches(Patterns.EMAIL_ADDRESS.toRegex()) == true) {
             model.adjustTracker.trackEvent(AdjustEventToken.PAYPAL_SUCCESS, listOf(AdjustParameterName.CONTRACT_STATUS to "Unsigned"), null)
             model.payPalTracking.tracker.track("paypal_success")
            model.emailAddress.liveData.value = payer.emailAddress ?: ""
            model.loginName.setValue(payer.emailAddress ?: "")
            model.firstName.setValue(payer.firstName ?: "")
            model.lastName.setValue(payer.lastName ?: "")
            model.street.setValue(payer.address?.street ?: "")
            model.houseNumber.setValue(payer.address?.houseNumber ?: "")
            model.zip.setValue(payer.address?.zip ?: "")
            model.city.setValue(payer.address?.city ?: "")
            model.systemDataStore.payPalAuthorisation.value = checkoutSessionId
            model.payPalRedirectRequested.value = true
            model.selectPaymentProvider(PaymentProvider.PayPalProvider(payPalPayer = payer, payPalAuthorisationGrantedForSessionId = checkoutSessionId), true)
        } else {
            val message = model.resources.getString(R.string.onboarding_paypal_authorisation_email_address_invalid_msg)
            reportPayPalFailure(message, model)
        }
    }

}
