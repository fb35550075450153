/*
 * Names the two address sources, each with its string value.
 */
package de.talvovio.fraenk.features.addresscheck

enum class AddressType(val value: String) {
    USER_INPUT("user_input"),
    PROPOSAL("proposal")
}
