/*
 * Gives each tracking parameter key the exact string sent in value.
 */
package de.talvovio.fraenk.shared.tracking

internal enum class AdjustParameterName(val value: String) {
    CONTRACT_DURATION("contract_duration"),
    CONTRACT_STATUS("contract_status"),
    POSTAL_CODE("postal_code"),
    LOCATION("location"),
    TRANSACTION_ID("transaction_id"),
    /**
     * The naming is not uniform: this key is camel-case "orderId", while most others are
     * snake_case.
     */
    ORDER_ID("orderId"),
    COMMISSION_GROUP_BREAKDOWN("cg"),
    MNPIN_CHECKOUT("MNPIN_checkout"),
    PREVIOUS_PROVIDER("previous_provider"),
    PROMOTION("promotion"),
    PAYMENT_METHOD("payment_method"),
    SET_ESIM("set_esim")
}
