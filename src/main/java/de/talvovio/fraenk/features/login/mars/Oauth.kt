/*
 * Holds the token answer, the error body and a fixed set of exception instances. All token fields
 * are required, so decoding fails if one is missing, while the error body defaults both fields to
 * empty. The exceptions are shared singletons, so every throw reuses one instance and the stack
 * trace captured when it was built.
 */
package de.talvovio.fraenk.features.login.mars

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Answer of the OAuth token endpoint (login and refresh). */
@Serializable
data class TokenResponse(
    @SerialName("access_token") val accessToken: String,
    @SerialName("refresh_token") val refreshToken: String,
    @SerialName("customer_id") val customerId: String,
)

/** Error body of the OAuth endpoints. */
@Serializable
data class OauthErrorResponse(
    val error: String = "",
    @SerialName("error_description") val errorDescription: String = "",
)

/** The OAuth errors the app tells apart; [from] maps the error body's `error`. */
class OauthException(val error: String, val errorCode: Int, val errorText: String) : Exception(errorText) {
    val displayMessage get() = errorText

    companion object {
        val DEFAULT = OauthException("server_error", 0, "Es ist ein Fehler aufgetreten. Bitte versuche es später noch einmal.")
        val INVALID_GRANT = OauthException("invalid_grant", 1, "Deine Sitzung ist abgelaufen. Bitte melde dich erneut an.")
        val UNAUTHORIZED = OauthException("unauthorized", 2, "Deine Sitzung ist abgelaufen.")
        val WRONG_CREDENTIALS = OauthException("wrong_credentials", 3, "Benutzername oder Passwort ist falsch.")
        val WAIT_FOR_PROGRESS_START = OauthException("wait_for_progress_start", 4, "Dein Vertrag wird gerade eingerichtet.")

        /**
         * For example, "invalid_grant" gives INVALID_GRANT. An empty or unknown code falls to
         * DEFAULT, because DEFAULT is not in the searched list.
         */
        fun from(error: String) =
            listOf(INVALID_GRANT, UNAUTHORIZED, WRONG_CREDENTIALS, WAIT_FOR_PROGRESS_START)
                .firstOrNull { it.error == error } ?: DEFAULT
    }
}
