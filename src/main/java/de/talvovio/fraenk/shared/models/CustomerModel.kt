/*
 * Provides customer data, a PayPal authorization link and payment information for the user held in
 * UserDataStore. getCustomer checks an in-memory cache keyed "customer|id" with a 3600-second TTL
 * before calling the API, and passes a max-age header that depends on forceRefresh. Failures there
 * return null instead of throwing. The payment calls go through executeRequest and have no
 * in-memory caching.
 */
package de.talvovio.fraenk.shared.models

import app.cache.TimestampedModelObjectCache
import app.network.CustomerApi
import de.talvovio.fraenk.features.customerData.mars.PaymentInformation
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.fraenk.shared.mars.Customer
import de.talvovio.injection.ApplicationScope
import http.maxAgeHeader
import logging.Logger
import userdata.UserDataStore
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@ApplicationScope
@Singleton
class CustomerModel @Inject constructor(
    private val snickersService: CustomerApi,
    private val userDataStore: UserDataStore,
    private val cache: TimestampedModelObjectCache,
) : BaseModel() {

    suspend fun getCustomer(customerId: String, forceRefresh: Boolean): Customer? {
        // Removing the entry first guarantees the lookup below misses, so a forced refresh always
        // reaches the API.
        if (forceRefresh) {
            cache.remove(buildCustomerCacheKey(customerId))
        }

        val cacheKey = buildCustomerCacheKey(customerId)
        val cached = cache.getIfFresh(cacheKey, ttlSeconds = 3_600) as Customer?
        if (cached != null) {
            return cached
        }

        return try {
            // With forceRefresh false the header value is 3600, matching the in-memory TTL; a
            // forced refresh sends 0.
            val maxAge = if (forceRefresh) 0 else 3_600
            val customer = snickersService.getCustomer(customerId, maxAgeHeader(maxAge))
            cache.put(buildCustomerCacheKey(customerId), customer)
            // The email is stored only after a server fetch; cache hits do not rewrite it.
            userDataStore.emailStore.set(customer.email)
            customer
        } catch (e: IOException) {
            Logger.warning(e, "Could not retrieve customer from server.")
            null
        } catch (e: Exception) {
            Logger.error(e, "Could not retrieve customer from server.")
            null
        }
    }

    private fun buildCustomerCacheKey(customerId: String): String {
        return "customer|$customerId"
    }

    /**
     * Never forces a refresh, so it may return a customer cached up to the TTL.
     */
    suspend fun getCustomerForCurrentUser(): Customer? {
        return getCustomer(userDataStore.getUserId(), forceRefresh = false)
    }

    suspend fun createCustomerPayPalAuthorization(): String {
        return executeRequest {
            snickersService.createPaypalAuthorization(userDataStore.getUserId()).paypalLink
        }
    }

    suspend fun getPaymentInformation(): PaymentInformation {
        return executeRequest {
            // Sends a zero max age on every call and keeps no copy in the in-memory cache.
            snickersService.getPaymentInformation(userDataStore.getUserId(), maxAgeHeader(0))
        }
    }

    val session: UserDataStore get() = userDataStore
}
