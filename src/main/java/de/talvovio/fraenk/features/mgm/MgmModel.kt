/*
 * Loads the Mgm data for the current contract and keeps a timestamped cache in front of the
 * CustomerApi call. On the IO dispatcher, getMgmData derives the customer id from the first
 * contract's state and then reads the stored contract id. It throws MarsError if either id is
 * blank. Otherwise it returns a cached value that is still fresh, or fetches a new one through
 * executeRequest, caches it and returns it.
 */
package de.talvovio.fraenk.features.mgm

import app.cache.TimestampedModelObjectCache
import de.talvovio.fraenk.features.mgm.mars.MgmData
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.fraenk.shared.mars.MarsError
import de.talvovio.fraenk.shared.models.ContractsModel
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import app.network.CustomerApi
import userdata.UserDataStore

@ApplicationScope
@Singleton
class MgmModel @Inject constructor(
    private val snickersService: CustomerApi,
    private val userDataStore: UserDataStore,
    private val contractsModel: ContractsModel,
    private val cache: TimestampedModelObjectCache
) : BaseModel() {

    suspend fun getMgmData() = withContext(Dispatchers.IO) {
        // The customer id is only used for contracts in one of these states
        val customerId = if (contractsModel.getContracts().first().state.code in listOf(0, 1, 7, 11, 12)) {
            userDataStore.getUserId()
        } else {
            ""
        }
        // read after the contracts are loaded: loading them stores the contract id
        val contractId = userDataStore.contractId().orEmpty()

        // A state outside the listed codes leaves customerId empty and ends here: state 3 throws
        // even when a contract id is stored.
        if (contractId.isBlank() || customerId.isBlank()) {
            Logger.error("contractId and customerId must not be null")
            throw MarsError(
                "contractId and customerId must not be null"
            )
        }

        // Contract C1 and customer U9 give the key mgm|C1|U9, so changing either id misses the
        // cache.
        val cacheKey = buildCacheKey(contractId, customerId)
        cache.getIfFresh<MgmData>(cacheKey, MAX_AGE_SECONDS)
            ?.let { return@withContext it }

        return@withContext executeRequest {
            // The put runs only after getMgmData returns, so a failed call stores nothing.
            snickersService.getMgmData(customerId, contractId).also {
                cache.put(cacheKey, it)
            }
        }
    }

    companion object {
        internal fun buildCacheKey(contractId: String, customerId: String): String =
            "mgm|$contractId|$customerId"

        /**
         * Entries older than 600 seconds, which is ten minutes, are fetched again.
         */
        private const val MAX_AGE_SECONDS = 600
    }
}
