/*
 * Maps the selected payment provider to the string resource used as the address screen title.
 */
package de.talvovio.fraenk.features.onboarding

import checks.isFilled
import de.talvovio.fraenk.R

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelAddressTitleClosure :
    Function1<PaymentProvider?, Int> {
    override fun invoke(paymentProvider: PaymentProvider?): Int {
        return when (paymentProvider) {
            is PaymentProvider.PayPalProvider -> {
                // Only a PayPal provider whose payer passes isFilled gets the named title; a SEPA
                // provider and a null provider both get the name-unknown variant.
                if (
                    paymentProvider
                        .payer
                        .isFilled()
                ) {
                    R.string.onboarding_address_title
                } else {
                    R.string.onboarding_address_title_name_unknown
                }
            }

            is PaymentProvider.SepaProvider,
            null,
                -> R.string.onboarding_address_title_name_unknown
        }
    }
}
