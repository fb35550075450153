package de.talvovio.fraenk.features.onboarding

/** What a discount on the tariff comes from. */
enum class DiscountType { MGM, VOUCHER, ALWAYS }

/** A discount on the tariff from one of the product's campaigns. */
data class Discount(
    val type: DiscountType,
    val title: String,
    val subtitle: String,
    val amount: Double,
)
