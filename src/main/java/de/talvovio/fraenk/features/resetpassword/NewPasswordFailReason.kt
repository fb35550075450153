/*
 * Reasons a new password can be rejected, each mapped to a message key.
 */
package de.talvovio.fraenk.features.resetpassword

enum class NewPasswordFailReason(val messageKey: String) {
    SYNTAX_ERROR("password_syntax_error"),
    TOO_SHORT("password_short_error"),
    TOO_LONG("password_long_error"),
    TECHNICAL("technical")
}
