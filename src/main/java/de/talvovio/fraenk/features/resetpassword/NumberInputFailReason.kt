/*
 * Reasons phone number input can fail, each with a message key.
 */
package de.talvovio.fraenk.features.resetpassword

enum class NumberInputFailReason(val messageKey: String) {
    INCORRECT_PHONE_NUMBER("incorrect_phone_number"),
    TECHNICAL("technical")
}
