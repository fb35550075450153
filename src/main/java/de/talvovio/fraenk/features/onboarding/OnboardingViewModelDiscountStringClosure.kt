/*
 * Returns the first USP's text as a string; an empty list or a null text gives null.
 */
package de.talvovio.fraenk.features.onboarding

import onboarding.DiscountUsp

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelDiscountStringClosure :
    Function1<List<DiscountUsp>, String?> {
    override fun invoke(discountList: List<DiscountUsp>): String? {
        return discountList.firstOrNull()?.text?.toString()
    }
}
