/*
 * Retrofit calls on a contract's tariff options: list the option groups, order one or terminate
 * one. Each call puts the customer and contract ids in the path.
 */
package service

import de.talvovio.fraenk.shared.mars.OptionGroup
import request.OrderOptionRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

/** The tariff options of a contract. */
interface PaymentViewModel {

    /**
     * A null cacheControl leaves the header out. A value such as one from buildCacheControl sets
     * whether a cached answer may be used.
     */
    @GET("v13/customers/{customerId}/contracts/{contractId}/options")
    suspend fun getOptionGroups(
        @Path("customerId") customerId: String,
        @Path("contractId") contractId: String,
        @Header("Cache-Control") cacheControl: String?
    ): List<OptionGroup>

    @POST("v13/customers/{customerId}/contracts/{contractId}/options")
    suspend fun orderOption(
        @Path("customerId") customerId: String,
        @Path("contractId") contractId: String,
        @Body request: OrderOptionRequest
    )

    /**
     * optionName is sent as the optionId path segment.
     */
    @POST("v13/customers/{customerId}/contracts/{contractId}/options/{optionId}/terminate")
    suspend fun terminateOption(
        @Path("customerId") customerId: String,
        @Path("contractId") contractId: String,
        @Path("optionId") optionName: String
    )
}
