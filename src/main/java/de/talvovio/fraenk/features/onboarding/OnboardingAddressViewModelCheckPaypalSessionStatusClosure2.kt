/*
 * Runs as a coroutine body under the loading flag and fetches the payment provider for the request
 * code. On success it builds the PayPal provider from the payer and address, fills the address
 * form from the payer and selects that provider. On failure it posts a PayPal error event and
 * resets the payment status.
 */
package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.R
import kotlinx.coroutines.CoroutineScope

internal class OnboardingAddressViewModelCheckPaypalSessionStatusClosure2(
    private val model: OnboardingAddressViewModel,
    private val requestCode: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.loading.withLoader {
            model.paymentProviderModel.getPaymentProvider(requestCode)
                .onSuccess { authorized ->
                    val payer = authorized.payer!!
                    @Suppress("LocalVariableName")
                    val _provider = model.onboardingPaymentViewModel.getPayPalPaymentProvider(
                        model.adjustTracker,
                        payer,
                        authorized.address
                    )

                    AddressConfiguration.fromPayer(payer).let {
                        model.applyConfiguration(it)
                    }
                    model.onboardingPaymentViewModel.selectedPaymentProvider.value = _provider
                }.onFailure { error ->
                    val message = error.message ?: model.resources.getString(R.string.onboarding_paypal_authorisation_email_address_invalid_msg)
                    model.events.value = OnboardingAddressViewModel.ViewEvent.ShowPayPalError(message)
                    model.onboardingPaymentViewModel.resetPaymentStatus()
                }
        }
    }
}
