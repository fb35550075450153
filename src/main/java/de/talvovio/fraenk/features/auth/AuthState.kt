package de.talvovio.fraenk.features.auth

/** Where the user stands with the sign-up. */
enum class AuthState {
    BEFORE_ONBOARDING,
    ONBOARDING,
    AFTER_ONBOARDING,
}
