package de.talvovio.fraenk.features.invoices.mars

import kotlinx.serialization.Serializable

/** A bill document: [type] "MONTHLY_INVOICE" or "ITEMIZED_STATEMENT", [period] "yyyy-MM". */
@Serializable
data class Invoice(
    val id: String = "",
    val number: String = "",
    val type: String = "",
    val contractId: String = "",
    val period: String? = null,
    val amount: Double = 0.0,
) {
    val sortKey get() = period.orEmpty() + number
}
