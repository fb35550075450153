/*
 * Outcomes of checking an emailed reset token, each with its wire string.
 */
package de.talvovio.fraenk.features.resetpassword

enum class ResetPasswordPerEmailStatus(val value: String) {
    TOKEN_VALID("token_valid"),
    TOKEN_EXPIRED("token_expired"),
    TECHNICAL_FAILURE("technical")
}
