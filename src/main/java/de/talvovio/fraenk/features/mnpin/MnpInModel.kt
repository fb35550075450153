/*
 * Wraps two network calls for porting a number in. One asks whether a given number may be ported,
 * and the other retries a failed port-in for the stored customer. Both switch to the IO dispatcher
 * and pass the call through the inherited executeRequest.
 */
package de.talvovio.fraenk.features.mnpin

import app.network.AuthService
import app.network.CustomerApi
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.injection.ApplicationScope
import userdata.UserDataStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@ApplicationScope
@Singleton
class MnpInModel @Inject constructor(
    val authService: AuthService,
    val snickersService: CustomerApi,
    val userDataStore: UserDataStore
) : BaseModel() {

    /**
     * Checks if a given [msisdn] is allowed to port-in to our network
     */
    suspend fun isMnpInAllowedFor(msisdn: String): Boolean = withContext(Dispatchers.IO) {
        executeRequest {
            authService.isMnpInAllowed(msisdn).isAllowed
        }
    }

    /**
     * Retry a failed MNPIN request for the given [msisdn]
     */
    suspend fun retryMnpIn(msisdn: String) = withContext(Dispatchers.IO) {
        executeRequest {
            // The customer ID is read from userDataStore when the retry runs, so the retry uses
            // whichever customer is stored at that moment.
            snickersService.retryMnpIn(
                customerId = userDataStore.getCustomerId(),
                msisdn = msisdn
            )
        }
    }
}
