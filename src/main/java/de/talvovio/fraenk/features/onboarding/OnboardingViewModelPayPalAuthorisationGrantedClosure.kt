/*
 * True only when the provider is PayPal and its authorisationSessionId equals the current session
 * id; a SEPA or null provider gives false.
 */
package de.talvovio.fraenk.features.onboarding

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelPayPalAuthorisationGrantedClosure :
    Function2<String, PaymentProvider?, Boolean> {
    override fun invoke(
        currentSessionId: String,
        paymentProvider: PaymentProvider?
    ): Boolean {
        return paymentProvider is PaymentProvider.PayPalProvider && currentSessionId == paymentProvider.authorisationSessionId
    }
}
