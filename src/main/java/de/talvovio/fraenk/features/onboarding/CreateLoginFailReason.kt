package de.talvovio.fraenk.features.onboarding

/** Why creating the login failed (tracking parameter `fail_reason`). */
enum class CreateLoginFailReason(val key: String) {
    SYNTAX_ERROR_IN_USERNAME("syntax_error_username"),
    EXISTING_USERNAME("existing_username"),
    PASSWORD_TOO_SHORT("password_too_short"),
    PASSWORD_TOO_LONG("password_too_long"),
    SYNTAX_ERROR_IN_PASSWORD("syntax_error_password"),
    TECHNICAL("technical")
}

/** The gender tracked with the personal data. */
enum class Gender(val value: String) { MALE("male"), FEMALE("female") }
