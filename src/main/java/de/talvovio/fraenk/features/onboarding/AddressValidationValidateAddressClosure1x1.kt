package de.talvovio.fraenk.features.onboarding

import app.cache.AmbiguousMatch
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
                val email = emailAddress.input.value.orEmpty()
                val result = onboardingModel.checkEmailValidation(email)
                if (result.isFailure) {
                    val error = result.exceptionOrNull()?.message ?: ""
                    errorToastProvider.addError(error, emailAddress)
                    return
                }
            }

            val address = Address(
                street = street.value,
                houseNumber = houseNumber.value,
                zipCode = zip.value,
                city = city.value
            )
            when (val result = addressCheckModel.checkAddress(address)) {
                is NotFound, is Unknown -> {
                    if (selectedPaymentProvider.value is PaymentProvider.SepaProvider) {
                        prefillLoginNameFromEmail()
                    }
                    navigateTo(view, R.id.action_onboardingAddress_to_onboardingCredentials)
                }

                is AmbiguousMatch -> {
                    val paymentMethod = when (selectedPaymentProvider.value) {
                        is PaymentProvider.PayPalProvider -> "paypal"
                        is PaymentProvider.SepaProvider -> "sepa"
                        else -> {
                            AppLog.error("Payment method in validateAddress is null, this should not be!")
                            "error"
                        }
                    }
                    val esimValue = if (esimSelected) 1 else 0
                    val mnpinValue = if (hasMnpInConfiguration) 1 else 0
                    val parameters = listOf(
                        TrackingParameter.StringParam("payment_method", paymentMethod),
                        TrackingParameter.IntParam("set_esim", esimValue),
                        TrackingParameter.IntParam("set_MNPIN", mnpinValue),
                    ).toTypedArray()
                    navigateTo(
                        view, actionDirections = OnboardingAddressDirections.actionToAddressCheck(
                            initialAddress = address,
                            matches = result.matches.toTypedArray(),
                            trackingParameter = parameters
                        )
                    )
                }

                is NoMatches -> {
                    onboardingTracking.tracker.trackEvent("submit_personal_data_fail")
                    if (selectedPaymentProvider.value is PaymentProvider.SepaProvider) {
                        prefillLoginNameFromEmail()
                    }
                    navigateTo(view, R.id.action_onboardingAddress_to_onboardingCredentials)
                }
            }
        }
    }
}
