/*
 * Reasons a verification code fails, each with a string code.
 */
package de.talvovio.fraenk.features.resetpassword

enum class VerificationCodeFailReason(val code: String) {
    INCORRECT_CODE("incorrect_code"),
    TECHNICAL("technical")
}
