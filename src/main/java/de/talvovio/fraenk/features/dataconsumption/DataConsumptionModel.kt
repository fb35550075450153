/*
 * Keeps the data-consumption state of the logged-in user's contract in a LiveData and refreshes it
 * from the customer API. updateDateConsumption first checks the login and the contract, then shows
 * any stored response: first from the timestamped object cache, then from the HTTP cache. It then
 * asks the server and replaces the shown state unless the server failed while stored data is on
 * screen. Each successful server response is stored under a key built from msisdn and contract id,
 * and its Date header becomes the last-update time.
 */
package de.talvovio.fraenk.features.dataconsumption

import androidx.lifecycle.MutableLiveData
import de.talvovio.fraenk.features.dataconsumption.mars.DataConsumption
import de.talvovio.fraenk.shared.BaseModel
import de.talvovio.fraenk.shared.models.ContractsModel
import de.talvovio.injection.ApplicationScope
import timber.log.Timber
import http.buildCacheControl
import java.time.LocalDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.CustomerApi
import app.network.NetworkChecker
import app.network.TimeZones
import retrofit2.Response
import dataconsumption.DataConsumptionState
import app.cache.TimestampedModelObjectCache
import user.LoggedOutListener
import userdata.UserDataStore

@Singleton
@ApplicationScope
class DataConsumptionModel @Inject constructor(
    private val snickersService: CustomerApi,
    private val userDataStore: UserDataStore,
    private val contractsModel: ContractsModel,
    private val mobileConnection: NetworkChecker,
    private val cache: TimestampedModelObjectCache,
) : BaseModel(), LoggedOutListener {
    /**
     * Null while an update is running, because updateDateConsumption clears it first; otherwise it
     * holds the latest state. It is written through value, so writers must run on the main thread.
     */
    val consumption: MutableLiveData<DataConsumptionState?> = MutableLiveData()
    val dataConsumption get() = consumption

    override fun onLoggedOut() {
        consumption.value = DataConsumptionState(
            dataConsumption = null,
            error = DataConsumptionError.LOGGED_OUT,
            lastUpdate = null
        )
    }

    /**
     * When online, it makes a network call with no cache-control override. A non-success status or
     * any throwable becomes GENERIC_ERROR. When offline, it returns whatever the HTTP cache holds,
     * flagged DEVICE_IS_OFFLINE even when data was found.
     */
    private suspend fun getDataFromServer(msisdn: String, contractId: String): DataConsumptionState {
        if (mobileConnection.hasNetwork()) {
            return withContext(Dispatchers.IO) {
                try {
                    val response = snickersService.getDataConsumption(
                        msisdn = msisdn,
                        contractId = contractId,
                        cacheControl = null
                    )

                    if (response.isSuccessful) {
                        // This must use the same key as the read in updateDateConsumption, which
                        // passes the user key as the contract id.
                        cache.putResponse(cacheKey(msisdn, contractId), response)

                        return@withContext DataConsumptionState(
                            dataConsumption = response.body(),
                            error = DataConsumptionError.NONE,
                            lastUpdate = parseDateHeader(response)
                        )
                    } else {
                        return@withContext DataConsumptionState(
                            dataConsumption = null,
                            error = DataConsumptionError.GENERIC_ERROR,
                            lastUpdate = null
                        )
                    }
                } catch (e: Throwable) {
                    return@withContext DataConsumptionState(
                        dataConsumption = null,
                        error = DataConsumptionError.GENERIC_ERROR,
                        lastUpdate = null
                    )
                }
            }
        } else {
            getDataFromHttpCache(msisdn, contractId).let {
                return DataConsumptionState(
                    dataConsumption = it.first,
                    error = DataConsumptionError.DEVICE_IS_OFFLINE,
                    lastUpdate = it.second
                )
            }
        }
    }

    /**
     * Asks only for an already stored response, however old. It returns (null, null) when the call
     * is not successful or throws, so callers test first before showing anything.
     */
    private suspend fun getDataFromHttpCache(
        msisdn: String,
        contractId: String
    ): Pair<DataConsumption?, LocalDateTime?> =
        withContext(Dispatchers.IO) {
            try {
                // Only accept an already cached response, however stale it is
                val response = snickersService.getDataConsumption(
                    msisdn = msisdn,
                    contractId = contractId,
                    cacheControl = buildCacheControl(
                        maxStale = Int.MAX_VALUE,
                        onlyIfCached = true
                    )
                )
                if (response.isSuccessful) return@withContext Pair(
                    response.body(),
                    parseDateHeader(response)
                )
                return@withContext Pair(null, null)
            } catch (exception: Exception) {
                Timber.w(exception, "Couldnt get dataConsumption from http cache")
            }
            Pair(null, null)
        }

    /**
     * Returns null when there is no Date header. A strict RFC 1123 value is moved to the same
     * instant in Berlin, so 12:00:00 GMT reads as 13:00 under Berlin winter time.
     */
    fun parseDateHeader(dataConsumptionResponse: Response<DataConsumption>): LocalDateTime? {
        val header = dataConsumptionResponse.headers()["Date"]
        val date: ZonedDateTime? =
            if (header == null) {
                null
            } else {
                try {
                    ZonedDateTime.parse(
                        header,
                        DateTimeFormatter.RFC_1123_DATE_TIME
                    ).withZoneSameInstant(TimeZones.berlin)
                } catch (e: DateTimeParseException) {
                    // Headers that are not strict RFC 1123 are read with a looser pattern
                    try {
                        // The looser pattern keeps the wall-clock time and only relabels the zone
                        // as Berlin, so the instant can differ from the header's.
                        ZonedDateTime.parse(
                            header,
                            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
                        ).withZoneSameLocal(TimeZones.berlin)
                    } catch (e: Exception) {
                        Timber.e(e, "Error parsing date from response header, falling back to now()")
                        // now() uses the system default zone, not Berlin.
                        ZonedDateTime.now()
                    }
                }
            }

        // The zone is dropped, so callers get Berlin (or device) local time without an offset.
        return date?.toLocalDateTime()
    }

    /**
     * Order matters: login check, contract checks, cached display, then the server result. Every
     * early return leaves a non-null error state behind.
     */
    suspend fun updateDateConsumption() {
        consumption.value = null
        val msisdn = userDataStore.getUserId() // the {customerId} of the data-consumption path
        val userKey = contractsModel.getStoredUserKey()

        if (!isLoggedIn.value) {
            consumption.value = DataConsumptionState(
                dataConsumption = null,
                error = DataConsumptionError.LOGGED_OUT,
                lastUpdate = null
            )
            return
        }

        try {
            // Either id being blank means the cache key and the API path would be incomplete, so
            // no request is made.
            if (msisdn.isBlank() || userKey.isBlank()) {
                consumption.value = DataConsumptionState(
                    dataConsumption = null,
                    error = DataConsumptionError.NO_CONTRACT_SELECTED,
                    lastUpdate = null
                )
                return
            }

            // Only the first contract is checked. An empty result makes first() throw, which the
            // catch below turns into GENERIC_ERROR.
            if (!contractsModel.getContracts().first().state.isActive) {
                consumption.value = DataConsumptionState(
                    dataConsumption = null,
                    error = DataConsumptionError.NO_CONTRACT_SELECTED,
                    lastUpdate = null
                )
                return
            }
        } catch (exception: Exception) {
            Timber.d("getContracts failed with message %s", exception.message)
            consumption.value = DataConsumptionState(
                dataConsumption = null,
                error = DataConsumptionError.GENERIC_ERROR,
                lastUpdate = null
            )
            return
        }

        // Cached data is shown first and only replaced by a failed server result if nothing was shown
        var isShowingStaleData = false

        // An entry found here is shown at once with NONE, and the HTTP cache is then skipped.
        cache.get<Response<DataConsumption>>(cacheKey(msisdn, userKey))?.let {
            isShowingStaleData = true
            consumption.value = DataConsumptionState(
                dataConsumption = it.body(),
                error = DataConsumptionError.NONE,
                lastUpdate = parseDateHeader(it)
            )
        } ?: run {
            // The HTTP cache is only consulted when the object cache has nothing. A null body
            // leaves the flag false.
            val staleData = getDataFromHttpCache(msisdn, userKey)
            staleData.first?.let {
                consumption.value = DataConsumptionState(
                    dataConsumption = staleData.first,
                    error = DataConsumptionError.NONE,
                    lastUpdate = staleData.second
                )
                isShowingStaleData = true
            }
        }

        val dataFromServer = getDataFromServer(msisdn, userKey)
        // With stored data shown, a server GENERIC_ERROR or DEVICE_IS_OFFLINE is dropped and the
        // old data stays. With nothing shown, any server state replaces the null.
        if (!isShowingStaleData || dataFromServer.error == DataConsumptionError.NONE) {
            consumption.value = dataFromServer
        }
    }

    /**
     * For msisdn "123" and contract "abc", the key is "dataConsumption|123|abc".
     */
    private fun cacheKey(msisdn: String, contractId: String) =
        StringBuilder()
            .append("dataConsumption")
            .append("|")
            .append(msisdn)
            .append("|")
            .append(contractId)
            .toString()
}
