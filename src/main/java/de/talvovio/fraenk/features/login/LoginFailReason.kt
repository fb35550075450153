/*
 * Login failure categories, each paired with a lowercase string value.
 */
package de.talvovio.fraenk.features.login

enum class LoginFailReason(val value: String) {
    WRONG_CREDENTIALS("wrong_credentials"), BRUTE_FORCE_PROTECTION("brute_force_protection"), TECHNICAL("technical")
}
