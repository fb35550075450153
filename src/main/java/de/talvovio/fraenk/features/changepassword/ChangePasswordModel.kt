/*
 * Sends a password change through CustomerApi and turns a backend refusal into a typed error.
 */
package de.talvovio.fraenk.features.changepassword

import app.network.CustomerApi
import de.talvovio.fraenk.features.changepassword.mars.ChangePasswordError
import de.talvovio.fraenk.features.changepassword.mars.ChangePasswordException
import de.talvovio.fraenk.features.changepassword.mars.ChangePasswordRequest
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.fraenk.shared.mars.MarsError
import javax.inject.Inject

class ChangePasswordModel @Inject constructor(private val customerApi: CustomerApi) : BaseModel() {

    /** Changes the password; a refusal comes as [ChangePasswordException] with the backend's error code. */
    suspend fun changePassword(oldPassword: String, newPassword: String) {
        try {
            executeRequest { customerApi.changePassword(ChangePasswordRequest(oldPassword, newPassword)) }
        } catch (e: MarsError) {
            // Looks the code up among the enum values: 2003 gives PWD_TO_SHORT, and an unlisted
            // 9999 gives UNKNOWN.
            val error = ChangePasswordError.values().firstOrNull { it.code == e.errorCode } ?: ChangePasswordError.UNKNOWN
            // The server text is kept only when the error has one, else null; errors other than
            // MarsError pass through unchanged.
            throw ChangePasswordException(error, e.errorMessage.takeIf { e.hasMessage() })
        }
    }
}
