package kf

import kotlinx.serialization.Serializable

/** Asks for a verification token to be mailed to [email]. */
@Serializable
data class EmailAuthorization(val email: String)

/** The token from the verification mail. */
@Serializable
data class TokenVerification(val token: String)
