/*
 * Runs the submit step of the onboarding address screen as a suspendable closure over the view
 * model and the current view. For SEPA payment it first checks the e-mail and stops with a
 * validator error if that check fails. Otherwise it builds an Address from the form fields, checks
 * it, and picks a navigation target from the result. Ambiguous matches go to an address-check
 * screen with tracking parameters, and every other handled outcome goes on to credentials.
 */
package de.talvovio.fraenk.features.onboarding

import app.cache.AmbiguousMatch
import app.cache.ExactMatch
import app.cache.NoMatches
import app.cache.NotFound
import app.cache.Unknown
import android.view.View
import logging.AppLog
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.domain.Address
import de.talvovio.fraenk.shared.tracking.TrackingParameter
import onboarding.OnboardingAddressDirections

internal class AddressValidationValidateAddressClosure1x1(
    private val viewModel: OnboardingViewModel,
    private val view: View
) : suspend () -> Unit {

    override suspend fun invoke() {
        with(viewModel) {
            // Early return for sepa payment failed to validate email
            if (selectedPaymentProvider.value is PaymentProvider.SepaProvider) {
                // A null e-mail field is checked as an empty string rather than being skipped.
                val email = emailAddress.value.orEmpty()
                val result = onboardingModel.checkEmailValidation(email)
                if (result.isFailure) {
                    val error = result.exceptionOrNull()?.message ?: ""
                    // Returning here leaves the user on the address screen with the error attached
                    // to the e-mail field, and no address check is made.
                    validator.addError(error, emailAddress)
                    return
                }
            }

            val address = Address(
                street = street.value.orEmpty(),
                houseNumber = houseNumber.value.orEmpty(),
                zip = zip.value.orEmpty(),
                city = city.value.orEmpty()
            )
            when (val result = addressCheckModel.checkAddress(address)) {
                is NotFound, is Unknown, is ExactMatch -> {
                    if (selectedPaymentProvider.value is PaymentProvider.SepaProvider) {
                        // Only SEPA flows get the login name prefilled before the credentials
                        // screen.
                        prefillLoginName()
                    }
                    navigateTo(view, R.id.action_onboardingAddress_to_onboardingCredentials)
                }

                is AmbiguousMatch -> {
                    // Maps the provider to a tracking label; a missing or unexpected provider is
                    // logged and tracked as "error".
                    val paymentMethod = when (selectedPaymentProvider.value) {
                        is PaymentProvider.PayPalProvider -> "paypal"
                        is PaymentProvider.SepaProvider -> "sepa"
                        else -> {
                            AppLog.error("Payment method in validateAddress is null, this should not be!")
                            "error"
                        }
                    }
                    // Flags are sent as 1 or 0. For example, eSIM chosen without port-in gives
                    // set_esim=1 and set_MNPIN=0.
                    val esimValue = if (esimSelected) 1 else 0
                    val mnpinValue = if (isMnpIn()) 1 else 0
                    val parameters = listOf(
                        TrackingParameter.StringParam("payment_method", paymentMethod),
                        TrackingParameter.IntParam("set_esim", esimValue),
                        TrackingParameter.IntParam("set_MNPIN", mnpinValue),
                    ).toTypedArray()
                    // The entered address, every candidate match and the tracking array travel as
                    // navigation arguments to the address-check screen.
                    navigateTo(
                        view, actionDirections = OnboardingAddressDirections.actionToAddressCheck(
                            initialAddress = address,
                            matches = result.matches.toTypedArray(),
                            trackingParameter = parameters
                        )
                    )
                }

                is NoMatches -> {
                    // A missing match still proceeds like a found address, but it is first tracked
                    // as a failed submit.
                    onboardingTracking.tracker.trackEvent("submit_personal_data_fail")
                    if (selectedPaymentProvider.value is PaymentProvider.SepaProvider) {
                        prefillLoginName()
                    }
                    navigateTo(view, R.id.action_onboardingAddress_to_onboardingCredentials)
                }
            }
        }
    }
}
