package de.talvovio.fraenk.features.onboarding

import de.talvovio.fraenk.shared.mars.Footnote
import de.talvovio.fraenk.shared.mars.Usp

/** What a discount on the tariff comes from. */
enum class DiscountType { MGM, VOUCHER, ALWAYS }

/** A discount on the tariff from one of the product's campaigns. */
data class Discount(
    val type: DiscountType,
    val title: String,
    val subtitle: String,
    val amount: Double,
) {
    val usps get() = listOf(Usp(type.name, title, title))
    val footnotes: List<Footnote> get() = emptyList()
}
