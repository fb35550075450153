/*
 * Login methods reported to tracking, each with its string value.
 */
package de.talvovio.fraenk.features.login

enum class TrackingLoginType(val value: String) {
    PASSWORD("password"),
    BIOMETRICS("biometrics")
}
