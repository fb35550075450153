/*
 * True only for a SepaProvider; a PayPal provider and a null provider both give false.
 */
package de.talvovio.fraenk.features.onboarding

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelIsSepaPayerClosure :
    Function1<PaymentProvider?, Boolean> {
    override fun invoke(paymentProvider: PaymentProvider?): Boolean {
        return paymentProvider is PaymentProvider.SepaProvider
    }
}
