/*
 * Describes the chosen payment method. The constructor does not check that iban or
 * checkoutSessionId is the field that matches type, and equality and hashing compare all three
 * fields.
 */
package de.talvovio.fraenk.features.onboarding.mars

import kotlinx.serialization.Serializable

/**
 * A chosen payment method: SEPA with an IBAN or PayPal with a checkout session.
 */
@Serializable
class PaymentMethod(val type: PaymentType, val iban: String? = null, val checkoutSessionId: String? = null) {

    override fun toString(): String =
        "PaymentMethod(type=$type, iban=$iban, checkoutSessionId=$checkoutSessionId)"

    /**
     * Two methods of the same type with different IBANs are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentMethod) return false

        if (type != other.type) return false
        if (iban != other.iban) return false
        if (checkoutSessionId != other.checkoutSessionId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + (iban?.hashCode() ?: 0)
        result = 31 * result + (checkoutSessionId?.hashCode() ?: 0)
        return result
    }

    /**
     * Only these two values exist, so any code that branches on type covers both.
     */
    enum class PaymentType {
        SEPA, PAYPAL
    }

}
