/*
 * Sends the email-change requests to the service, each wrapped in the base model's executeRequest.
 * The address passed along is read from the user data store at call time, not taken from the
 * caller.
 */
package de.talvovio.fraenk.features.editEmail

import de.talvovio.fraenk.shared.BaseModel
import userdata.UserDataStore
import javax.inject.Inject
import kf.EmailAuthorization
import kf.TokenVerification
import lg.SnickersService

class EditEmailModel @Inject constructor(
    private val snickersService: SnickersService,
    private val userDataStore: UserDataStore
) : BaseModel() {

    suspend fun requestEmailOneTimeAuthorization(emailAuthorization: EmailAuthorization) {
        executeRequest {
            snickersService.requestEmailAuthorization(
                email = userDataStore.email(),
                emailAuthorization = emailAuthorization
            )
        }
    }

    /**
     * Follows the same pattern as the authorization request, pairing the stored address with the
     * token to verify.
     */
    suspend fun verifyToken(tokenVerification: TokenVerification) {
        executeRequest {
            snickersService.verifyEmailToken(
                email = userDataStore.email(),
                tokenVerification = tokenVerification
            )
        }
    }
}
