/*
 * Decides whether payment is authorized by provider type; because the when has no else branch, it
 * only compiles while every provider case is listed.
 */
package de.talvovio.fraenk.features.onboarding

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelPaymentAuthorizationGrantedClosure :
    Function2<Boolean, PaymentProvider?, Boolean> {
    override fun invoke(
        payPalAuthorized: Boolean,
        paymentProvider: PaymentProvider?
    ): Boolean {
        return when (paymentProvider) {
            is PaymentProvider.PayPalProvider -> {
                // PayPal uses the passed-in flag rather than a field of the provider.
                payPalAuthorized
            }

            is PaymentProvider.SepaProvider -> {
                paymentProvider.authorized
            }

            null -> {
                // No provider chosen yet counts as not authorized.
                false
            }
        }
    }
}
