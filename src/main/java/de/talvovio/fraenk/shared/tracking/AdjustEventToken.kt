/*
 * Maps readable event names to fixed token strings kept in value.
 */
package de.talvovio.fraenk.shared.tracking

/**
 * Each of the seventeen entries has its own token string, so two entries never share a token.
 */
internal enum class AdjustEventToken(val value: String) {
    TAP_LETS_GO("ig522m"),
    TAP_BEGIN_CHECKOUT("jnlch4"),
    TAP_CONNECT_PAYPAL("kz6p5e"),
    PAYPAL_SUCCESS("chj53r"),
    ORDER_OVERVIEW("ncuydu"),
    TAP_ORDER_CONFIRMATION("m92e8m"),
    ORDER_CONFIRMED("2hxqwg"),
    LOGIN_SUCCESS_WAIT_FOR_PROGRESS("j2qxrq"),
    LOGIN_SUCCESS("js4fw5"),
    TAP_FAQS("2wi0o2"),
    TAP_SUPPORT_CHAT("gsjtev"),
    CONTRACT_CANCELLED("p2g3i3"),
    TAP_MNPIN_DECISION("7vvwuz"),
    TAP_SELECT_PAYMENT_CONTINUE("3wrmv6"),
    TAP_SEPA_CONTINUE("4wt0z8"),
    SEPA_SUCCESS("wpo90y"),
    TAP_SIM_DECISION("9rvf7l")
}
