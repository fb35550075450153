/*
 * Holds the serializable request and empty response of a password change, the backend's error
 * codes and the exception that carries one of them.
 */
package de.talvovio.fraenk.features.changepassword.mars

import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordRequest(val oldPassword: String, val newPassword: String)

@Serializable
class ChangePasswordResponse

/** The backend's error codes of a password change ([code]). */
enum class ChangePasswordError(val code: Int) {
    CURRENT_PWD_INVALID(2001),
    MULTIPLE_WRONG_PWD(2002),
    PWD_TO_SHORT(2003),
    PWD_TO_LONG(2004),
    PWD_INVALID(2005),
    PWD_SAME_AS_OLD(2006),
    /**
     * The lookup by code also maps a backend code 0 to this value.
     */
    UNKNOWN(0);

    companion object {
        /**
         * CURRENT_PWD_INVALID is in none of these three sets.
         */
        val newPasswordErrors = setOf(PWD_TO_SHORT, PWD_TO_LONG, PWD_INVALID, PWD_SAME_AS_OLD)
        val fieldErrors = setOf(MULTIPLE_WRONG_PWD)
        val generalErrors = setOf(UNKNOWN)
    }
}

class ChangePasswordException(val error: ChangePasswordError, val serverMessage: String?) : Exception(serverMessage)
