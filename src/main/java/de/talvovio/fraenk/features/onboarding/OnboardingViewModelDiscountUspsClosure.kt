/*
 * Flattens every discount's USP list into one list of DiscountUsp, keeping discount order and then
 * USP order within each discount; only each USP's text is carried over.
 */
package de.talvovio.fraenk.features.onboarding

import onboarding.DiscountUsp

@Suppress("UNCHECKED_CAST")
internal object OnboardingViewModelDiscountUspsClosure :
    Function1<List<Discount>, List<DiscountUsp>> {
    override fun invoke(discounts: List<Discount>): List<DiscountUsp> {
        return discounts.flatMap {
            it.usps.map { usp ->
                DiscountUsp(
                    usp.text
                )
            }
        }
    }
}
