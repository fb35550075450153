/*
 * Channels a password reset can be retried over, with wire strings.
 */
package de.talvovio.fraenk.features.resetpassword

enum class ResetPasswordRetryType(val value: String) {
    EMAIL("email"),
    PHONE_NUMBER("phone_number")
}
