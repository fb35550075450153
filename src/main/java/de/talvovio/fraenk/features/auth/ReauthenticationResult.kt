package de.talvovio.fraenk.features.auth

/**
The re-authentication might succeed or fail.
 */
enum class ReauthenticationResult {
    /**
     * There are just two outcomes, and neither carries a reason for the failure.
     */
    SUCCESS, FAILURE
}
