/*
 * Holds a contract's eSim state and checks whether the device can take an eSim. getESim reads the
 * eSim record from a 300-second cache or the server, pushes an activation code or null into
 * esimStatusFlow, and then caches the response. activationRequiredFlow is derived from
 * esimStatusFlow, and eSimActivationRequired builds on getESim. reset clears only the flow and
 * resetEsim clears only cached records, so a full restart of a contract's state needs both.
 */
package de.talvovio.fraenk.features.esim

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.euicc.EuiccManager
import android.telephony.euicc.EuiccManager.ACTION_START_EUICC_ACTIVATION
import app.cache.CacheEvictor
import app.cache.TimestampedModelObjectCache
import app.network.CustomerApi
import de.talvovio.fraenk.features.esim.mars.ESimResponse
import de.talvovio.fraenk.features.esim.mars.ESimStatus
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.fraenk.shared.models.ContractsModel
import de.talvovio.fraenk.shared.models.ProductsModel
import de.talvovio.injection.ApplicationScope
import kotlinx.coroutines.flow.distinctUntilChanged as distinctChanges
import logging.Logger
import session.Resettable
import userdata.UserDataStore
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.*

@ApplicationScope
@Singleton
class EsimModel @Inject constructor(
    private val application: Application,
    productsModel: ProductsModel,
    private val contractsModel: ContractsModel,
    private val cache: TimestampedModelObjectCache,
    private val snickersService: CustomerApi,
    private val userDataStore: UserDataStore,
    private val wipeModel: CacheEvictor,
) : BaseModel(), Resettable {

    /**
     * A [Flow] with the eSim activation data of the last fetched contract, or null if there is none.
     */
    val esimStatusFlow = MutableSharedFlow<String?>(replay = 1).apply { tryEmit(null) }

    /**
     * Emits whether the [esimStatusFlow] holds eSim activation data or not.
     */
    val activationRequiredFlow = esimStatusFlow.map { it != null }.distinctChanges()
    // Computed once when the singleton is built, so later changes in eUICC state are not reflected
    // unless a new value is set.
    val activationState = MutableStateFlow(isEsimSupported())

    /**
     * Is the eSim feature available for this product at all?
     */
    val productsFlow = productsModel.getTeaserProductInfo()
        .map { teaserProductInfo ->
            teaserProductInfo.product?.esimAvailable ?: false
        }.distinctChanges()

    /**
     * Is the eSim feature available for this product and does the device support it?
     */
    val legiRequiredFlow = productsFlow
        .map { eSimFeatureAvailable ->
            eSimFeatureAvailable && isEsimSupported()
        }

    /**
     * Clears the [esimStatusFlow].
     */
    override fun reset() {
        esimStatusFlow.tryEmit(null)
    }

    // Clears this contract's timestamped entry and any evicted keys on its esim path, so the next
    // getESim call with caching goes to the server; esimStatusFlow keeps its value.
    fun resetEsim(contractId: String) {
        val userKey = userDataStore.getUserId()
        cache.remove(cacheKey(userKey, contractId))
        wipeModel.removeMatchingKeys("customers/$userKey/contracts/$contractId/esim")
    }

    // A null response or a status outside this list yields false; any exception while fetching is
    // logged and also yields false instead of propagating.
    suspend fun eSimActivationRequired(contractId: String): Boolean {
        try {
            val eSim = getESim(contractId, true)
            val status = eSim?.status
            return status in arrayOf(
                ESimStatus.LEGI_REQUIRED,
                ESimStatus.LEGI_PENDING,
                ESimStatus.LEGI_IN_REVIEW,
                ESimStatus.LEGI_RETRY,
                ESimStatus.LEGI_FAILED,
                ESimStatus.LEGI_ERROR,
                ESimStatus.ALLOCATED,
                ESimStatus.READY_FOR_ACTIVATION,
                ESimStatus.ERROR
            )
        } catch (error: Exception) {
            Logger.log("Could not get eSim status from server")
        }
        return false
    }

    // Each check must pass in turn: API level P or newer, an enabled eUICC manager, and at least
    // one activity for the activation intent.
    fun isEsimSupported(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val euiccManager = application.getSystemService(Context.EUICC_SERVICE) as EuiccManager
            if (euiccManager.isEnabled) {
                val packageManager = application.packageManager
                val resolveInfoList =
                    packageManager.queryIntentActivities(Intent(ACTION_START_EUICC_ACTIVATION), 0)
                if (resolveInfoList.isNotEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    suspend fun getESim(contractId: String, caching: Boolean): ESimResponse? {
        val userId = userDataStore.getUserId()

        // Returns null before any cache or network access.
        if (userId.isBlank() || contractId.isBlank()) {
            return null
        }

        if (caching) {
            val cached = cache.getIfFresh<ESimResponse>(
                key = cacheKey(userId, contractId),
                ttlSeconds = 300
            )
            // A fresh hit returns without emitting, so esimStatusFlow keeps whatever the last
            // fetch set.
            if (cached != null) {
                return cached
            }
        }

        return executeRequest {
            snickersService.getEsim(userId = userId, contractId = contractId).also { eSimResponse ->
                if (eSimResponse.status == ESimStatus.READY_FOR_ACTIVATION) {
                    // Only READY_FOR_ACTIVATION with a non-blank matchingId emits a code; any
                    // other status or a blank id emits null, e.g. ALLOCATED clears a previously
                    // emitted code.
                    val matchingId = eSimResponse.matchingId?.takeIf { it.isNotBlank() }

                    if (matchingId != null) {
                        // Activation code in the form "1$<SM-DP+ address>$<matching id>"
                        val decodedIosActivationCode = buildString {
                            append("1$")
                            append(eSimResponse.smdpAddress)
                            append('$')
                            append(matchingId)
                        }
                        esimStatusFlow.tryEmit(decodedIosActivationCode)
                    } else {
                        esimStatusFlow.tryEmit(null)
                    }
                } else {
                    esimStatusFlow.tryEmit(null)
                }
                // Overwrites the entry the caching path above reads, after the flow is updated.
                cache.put(cacheKey(userId, contractId), eSimResponse)
            }
        }
    }

    // For user "u1" and contract "c9" this gives "esim|u1|c9"; getESim and resetEsim share it so
    // eviction hits the same entry.
    fun cacheKey(userKey: String, contractId: String) = "esim|$userKey|$contractId"
}
