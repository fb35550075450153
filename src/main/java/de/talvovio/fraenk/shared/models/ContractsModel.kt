/*
 * Loads the customer's contract list and current contract, answering from a timestamped in-memory
 * cache when a fresh entry exists and from CustomerApi otherwise. The list is keyed by user id
 * with a 60-second TTL, while the single contract is keyed by user id and user key with a
 * 300-second TTL. After each server fetch the contract id and state are written to UserDataStore.
 * getContract also reports the state to ContractStateTracker on both the cached and the fetched
 * paths.
 */
package de.talvovio.fraenk.shared.models

import app.cache.CacheEvictor
import app.cache.ContractStateTracker
import app.cache.TimestampedModelObjectCache
import app.network.CustomerApi
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.fraenk.features.contracts.mars.Contract
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.fraenk.shared.mars.MarsError
import de.talvovio.fraenk.shared.network.NoRequiredTokenPresentException
import de.talvovio.injection.ApplicationScope
import logging.Logger
import userdata.UserDataStore
import kotlinx.coroutines.withContext
import android.text.TextUtils as StringUtils
import kotlinx.coroutines.Dispatchers
import javax.inject.Inject
import javax.inject.Singleton

@ApplicationScope
@Singleton
class ContractsModel @Inject constructor(
    private val snickersService: CustomerApi,
    private val userDataStore: UserDataStore,
    private val wipeModel: CacheEvictor,
    private val authModel: AuthModel,
    val cache: TimestampedModelObjectCache,
    private val contractsTracking: ContractStateTracker,
) : BaseModel() {

    override fun getAuthModel(): AuthModel {
        return authModel
    }

    /**
     * Falls back to an empty string when no key is stored, which getContract rejects before any
     * request.
     */
    fun getStoredUserKey(): String {
        return userDataStore.getUserKey() ?: ""
    }

    suspend fun getContracts(): List<Contract> {
        return getContracts(false)
    }

    /**
     * forceRefresh does not skip the cache read, only the use of its result; the fresh list then
     * overwrites the entry.
     */
    suspend fun getContracts(forceRefresh: Boolean): List<Contract> {
        return withContext(Dispatchers.IO) {
            val userId = userDataStore.getUserId()
            val cacheKey = "contracts|$userId"

            // Unchecked cast: it relies on this key only ever holding the list put below.
            val cached = cache.getIfFresh(cacheKey, ttlSeconds = 60) as List<Contract>?
            if (cached != null && !forceRefresh) {
                return@withContext cached
            }

            try {
                val contracts = snickersService.getContracts(userId)
                cache.put(cacheKey, contracts)

                // Only the first contract's id and state are persisted; an empty list saves
                // nothing and leaves earlier stored values in place.
                contracts.firstOrNull()?.let {
                    userDataStore.saveContractId(it.contractId)
                }
                contracts.firstOrNull()?.let {
                    userDataStore.saveContractState(it.contractState.rawValue)
                }

                contracts
            } catch (e: NoRequiredTokenPresentException) {
                authModel.deleteAuthTokens()
                throw e
            } catch (e: Exception) {
                // Other failures are logged and rethrown; no stale cached list is returned as a
                // fallback.
                Logger.error(e, "Could not retrieve contracts from server.")
                throw e
            }
        }
    }

    /**
     * A null user key is rendered by the template as text, so buildCacheKey("42", null) gives
     * "contracts|42|null".
     */
    fun buildCacheKey(userId: String, userKey: String?): String {
        return "contracts|$userId|$userKey"
    }

    /**
     * Get current contract of customer
     *
     * return Current contract of customer
     */
    @Throws(MarsError::class)
    suspend fun getContract(): Contract {
        val userId = userDataStore.getUserId()
        val userKey = getStoredUserKey()

        // Fails with the generic error message before touching cache or network when either
        // identifier is empty.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(userKey)) {
            throw MarsError(resources.getString(R.string.error_dialog_message))
        }

        val cacheKey = buildCacheKey(userId, userKey)
        val cached = cache.getIfFresh(cacheKey, ttlSeconds = 300) as Contract?
        cached?.let {
            // A cache hit still reports the state, so tracking runs on every call, not only after
            // a fetch.
            contractsTracking.trackContractState(it.contractState)
            return it
        }

        return executeRequest {
            val contract = snickersService.getContract(userId, userKey, null)
            // Caching and persisting happen only after the API call returns, so a failed request
            // leaves cache and store untouched.
            cache.put(cacheKey, contract)

            userDataStore.saveContractId(contract.contractId)
            userDataStore.saveContractState(contract.contractState.rawValue)
            contractsTracking.trackContractState(contract.contractState)
            contract
        }
    }

    /** The ids of the customer's contracts. */
    suspend fun getContractIds(): List<String> = getContracts().map { it.contractId }

    /** Evicts the HTTP cache entry whose URL matches [path]. */
    fun wipe(path: String) = wipeModel.removeMatchingKeys(path)
}
