/*
 * Serializable billing model grouping PayPal, bank account and lock status records; every field
 * has a default, so missing fields or whole sections decode to empty values.
 */
package de.talvovio.fraenk.features.customerData.mars

import kotlinx.serialization.Serializable

/**
 * Describes how the account is billed
 */
@Serializable
data class PaymentInformation(
    val payPalAccount: PayPalAccount = PayPalAccount(),
    val bankAccount: BankAccount = BankAccount(),
    val status: Status = Status(),
) {
    /**
     * Only updatable and reason here are nullable, so an explicit null decodes for them.
     */
    @Serializable
    data class PayPalAccount(
        val payer: String = "",
        val updatable: Boolean? = false,
        val reason: String? = null,
    )

    @Serializable
    data class BankAccount(
        val iban: String = "",
        val bic: String = "",
        val mandate: String = ""
    )

    @Serializable
    data class Status(
        val locked: Boolean = false,
        val reason: String = "",
        val message: String = ""
    )
}
