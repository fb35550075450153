/*
 * Handler for the checkout confirmation. It copies the selected option ids from the checkout view
 * model into the onboarding view model and its saved state, then checks the loaded product. With
 * no product it posts a failure message. With a product it continues only if
 * validateCheckout(true) passes: it then tracks TAP_ORDER_CONFIRMATION and launches the customer
 * creation request.
 */
package de.talvovio.fraenk.features.onboarding

import android.view.View
import androidx.compose.runtime.State
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.tracking.AdjustEventToken
import de.talvovio.fraenk.shared.tracking.AdjustParameterName
import logging.AppLogger

internal class OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1x15(
    private val viewModel: OnboardingCheckoutViewModel,
    private val view: View,
    private val onboardingViewModel: OnboardingViewModel,
    private val paymentProviderState: State<PaymentProvider?>,
) : () -> Unit {
    override fun invoke() {
        // The provider is read once, when the handler runs, so the request uses the value selected
        // at that moment.
        val paymentProvider = paymentProviderState.value
        onboardingViewModel.selectedOptionIds =
            viewModel.selectedOptions.value

        // The ids are saved under "selectedOptionIds" before the product check, so the selection
        // is kept even when the checkout stops below.
        onboardingViewModel.savedState.save(
            onboardingViewModel.selectedOptionIds,
            "selectedOptionIds",
        )

        val product = onboardingViewModel.checkoutUiState.value

        // With no product, the error is only logged and the localized message is passed to
        // failureMessage.j; no tracking or request follows.
        if (product == null) {
            AppLogger.log(
                "OnBoarding Checkout: Product is null",
            )
            onboardingViewModel.failureMessage.j(
                view.resources.getString(
                    R.string.onboarding_checkout_get_products_failed,
                ),
            )
        } else {
            // If validation fails, nothing is tracked and no request is started.
            if (onboardingViewModel.validateCheckout(true)) {
                val couponCode = onboardingViewModel.couponCode.value
                val userZip = onboardingViewModel.userProperties?.zip ?: ""
                val userCity = onboardingViewModel.userProperties?.city ?: ""
                val mnpFlow = onboardingViewModel.isMnpFlow()
                val mnpCheckoutUiState =
                    onboardingViewModel.mnpCheckoutUiState?.provider

                // Example: zip "10115", city "Berlin", no MNP flow and no provider give
                // CONTRACT_STATUS "Unsigned", POSTAL_CODE "10115", LOCATION "Berlin",
                // MNPIN_CHECKOUT "False" and PREVIOUS_PROVIDER "none". A missing zip or city is
                // sent as "".
                val parameters = mutableListOf(
                    AdjustParameterName.CONTRACT_STATUS to "Unsigned",
                    AdjustParameterName.POSTAL_CODE to userZip,
                    AdjustParameterName.LOCATION to userCity,
                    AdjustParameterName.MNPIN_CHECKOUT to if (mnpFlow) {
                        "True"
                    } else {
                        "False"
                    },
                    AdjustParameterName.PREVIOUS_PROVIDER to (mnpCheckoutUiState?.displayName ?: "none"),
                )

                // PROMOTION is appended only when a coupon code is present, so events without a
                // coupon carry five parameters.
                if (couponCode != null) {
                    parameters.add(
                        AdjustParameterName.PROMOTION to couponCode,
                    )
                }

                onboardingViewModel.adjustTracker.trackEvent(
                    AdjustEventToken.TAP_ORDER_CONFIRMATION,
                    parameters,
                    revenue = null,
                )

                // The request receives the same defaulted zip and city that were tracked, along
                // with the product checked above.
                onboardingViewModel.launchRequest(
                    CustomerCreationDoCreateCustomerClosure(
                        onboardingViewModel,
                        paymentProvider,
                        userZip,
                        userCity,
                        product,
                        couponCode,
                        view,
                    ),
                )
            }
        }
    }
}
