/*
 * Declares the customer-account HTTP endpoints as suspend functions, from which Retrofit generates
 * the implementation. Every path lies under v13, and most are scoped by {customerId} and often
 * {contractId} path segments. Some calls take a Cache-Control value, so each caller picks the
 * caching policy per request. The three password-reset endpoints match entries in
 * TokenInterceptor.skipAuthPaths, so they go out without a bearer token; every other call needs
 * one.
 */
package app.network

import de.talvovio.fraenk.features.changepassword.mars.ChangePasswordRequest
import de.talvovio.fraenk.features.changepassword.mars.ChangePasswordResponse
import de.talvovio.fraenk.features.contracts.mars.Contract
import de.talvovio.fraenk.features.customerData.mars.PaymentInformation
import de.talvovio.fraenk.features.dataconsumption.mars.DataConsumption
import de.talvovio.fraenk.features.editCustomerData.mars.UpdateContactRequestDto
import de.talvovio.fraenk.features.esim.mars.ESimResponse
import de.talvovio.fraenk.features.invoices.mars.Invoice
import de.talvovio.fraenk.features.mgm.mars.MgmData
import de.talvovio.fraenk.features.onboarding.mars.PaypalAuthorization
import de.talvovio.fraenk.features.pinpuk.mars.PinPukResponse
import de.talvovio.fraenk.features.resetpassword.mars.ConfirmationCodeRequest
import de.talvovio.fraenk.features.resetpassword.mars.ConfirmationCodeResponse
import de.talvovio.fraenk.features.resetpassword.mars.ConfirmationCodeValidationRequest
import de.talvovio.fraenk.features.resetpassword.mars.ConfirmationCodeValidationResponse
import de.talvovio.fraenk.features.resetpassword.mars.NewPasswordRequest
import de.talvovio.fraenk.features.resetpassword.mars.NewPasswordResponse
import de.talvovio.fraenk.shared.mars.Customer
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Streaming

interface CustomerApi {

    /**
     * The cachePolicy parameter is non-null here, so callers must always supply a Cache-Control
     * value.
     */
    @GET("v13/customers/{customerId}")
    suspend fun getCustomer(
        @Path("customerId") customerId: String,
        @Header("Cache-Control") cachePolicy: String
    ): Customer

    @GET("v13/customers/{customerId}/contracts")
    suspend fun getContracts(
        @Path(value = "customerId") customerId: String
    ): List<Contract>

    /**
     * A null cachePolicy makes Retrofit leave the Cache-Control header off entirely.
     */
    @GET("v13/customers/{customerId}/contracts/{contractId}")
    suspend fun getContract(
        @Path("customerId") customerId: String,
        @Path("contractId") contractId: String,
        @Header("Cache-Control") cachePolicy: String?
    ): Contract

    /**
     * The raw ResponseBody is returned unparsed, so the caller must close it to release the
     * connection.
     */
    @POST("v13/customers/{customerId}/contracts/{contractId}/terminate")
    suspend fun terminateContract(
        @Path(value = "customerId") customerId: String,
        @Path(value = "contractId") contractId: String
    ): ResponseBody

    /**
     * The msisdn argument fills the {customerId} segment. Wrapping the result in Response means a
     * non-2xx status is returned to the caller instead of thrown, so the caller checks
     * isSuccessful and the headers itself.
     */
    @GET("v13/customers/{customerId}/contracts/{contractId}/dataconsumption")
    suspend fun getDataConsumption(
        @Path("customerId") msisdn: String,
        @Path("contractId") contractId: String,
        @Header("Cache-Control") cacheControl: String?
    ): Response<DataConsumption>

    /**
     * With no return type, only success or failure matters, and any response body is discarded.
     */
    @PUT("v13/customers/{customerId}/contact")
    suspend fun updateContact(
        @Path(value = "customerId") customerId: String,
        @Body updateContactRequest: UpdateContactRequestDto
    )

    @GET("v13/customers/{customerId}/bills")
    suspend fun getInvoices(
        @Path(value = "customerId") customerId: String
    ): List<Invoice>

    /**
     * The Accept header asks the server for the PDF rather than JSON metadata for the bill.
     */
    @GET("v13/customers/{customerId}/bills/{billId}")
    @Headers(
        "Accept:application/pdf"
    )
    @Streaming
    suspend fun getBillPdf(
        @Path(value = "customerId") customerId: String,
        @Path(value = "billId") billId: String
    ): ResponseBody

    /**
     * Unlike the reset calls below, this path is not in skipAuthPaths, so it needs a stored access
     * token.
     */
    @POST("v13/changepassword")
    suspend fun changePassword(
        @Body request: ChangePasswordRequest
    ): ChangePasswordResponse

    /**
     * The segment "requestconfirmationcode" matches skipAuthPaths, so no Authorization header is
     * added.
     */
    @POST("v13/requestconfirmationcode")
    suspend fun requestConfirmationCode(
        @Body request: ConfirmationCodeRequest
    ): ConfirmationCodeResponse

    @POST("v13/validateconfirmationcode")
    suspend fun validateConfirmationCode(
        @Body request: ConfirmationCodeValidationRequest
    ): ConfirmationCodeValidationResponse

    @POST("v13/setpassword")
    suspend fun setNewPassword(
        @Body request: NewPasswordRequest
    ): NewPasswordResponse

    @GET("v13/customers/{customerId}/contracts/{contractId}/esim")
    suspend fun getEsim(
        @Path("customerId") userId: String,
        @Path("contractId") contractId: String
    ): ESimResponse

    @GET("v13/customers/{customerId}/contracts/{contractId}/pinpuks")
    suspend fun getPinPuks(
        @Path("customerId") customerId: String,
        @Path("contractId") contractId: String
    ): List<PinPukResponse>

    @GET("v13/customers/{customerId}/contracts/{contractId}/mgm")
    suspend fun getMgmData(
        @Path("customerId") customerId: String,
        @Path("contractId") contractId: String
    ): MgmData

    @GET("v13/customers/{customerId}/payment-information")
    suspend fun getPaymentInformation(
        @Path(value = "customerId") customerId: String,
        @Header("Cache-Control") cachePolicy: String
    ): PaymentInformation

    /**
     * The POST carries no body; the customerId in the path is its only input.
     */
    @POST("v13/customers/{customerId}/payments/paypal/authorizations")
    suspend fun createPaypalAuthorization(
        @Path(value = "customerId") customerId: String
    ): PaypalAuthorization

    /**
     * The msisdn argument fills the {contractId} path segment.
     */
    @POST("v13/customers/{customerId}/contracts/{contractId}/retry-mnp-in")
    suspend fun retryMnpIn(
        @Path(value = "customerId") customerId: String,
        @Path(value = "contractId") msisdn: String
    )
}
