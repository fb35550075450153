/*
 * Declares Retrofit endpoints for login and token handling, sign-up checks and orders, PayPal and
 * password reset. Each is a suspend call whose path is resolved against the client's base URL.
 * Calls that return a plain type throw on a non-2xx status, while getProducts returns a Response
 * so its caller reads the status itself. Calls returning Unit report only success or a thrown
 * failure.
 */
package app.network

import de.talvovio.fraenk.features.login.mars.TokenResponse
import de.talvovio.fraenk.features.onboarding.mars.CouponCodeData
import de.talvovio.fraenk.features.onboarding.mars.CreateCustomerRequest
import de.talvovio.fraenk.features.onboarding.mars.CreateCustomerResponse
import de.talvovio.fraenk.features.onboarding.mars.EmailValidateRequest
import de.talvovio.fraenk.features.onboarding.mars.IbanValidateRequest
import de.talvovio.fraenk.features.onboarding.mars.IbanValidateResponse
import de.talvovio.fraenk.features.onboarding.mars.MnpInAllowed
import de.talvovio.fraenk.features.onboarding.mars.PaypalAuthorization
import de.talvovio.fraenk.features.onboarding.mars.PaypalAuthorizationStart
import de.talvovio.fraenk.features.onboarding.mars.Provider
import de.talvovio.fraenk.features.onboarding.mars.ValidateCredentialsRequest
import de.talvovio.fraenk.features.resetpassword.mars.OneTimeAuthorizationViaMailRequest
import de.talvovio.fraenk.features.resetpassword.mars.SetPasswordRequest
import de.talvovio.fraenk.features.resetpassword.mars.SetPasswordResponse
import de.talvovio.fraenk.features.resetpassword.mars.ValidateResetPasswordToken
import de.talvovio.fraenk.shared.mars.Product
import de.talvovio.fraenk.shared.mars.addresscheck.AddressCheckRequestDto
import de.talvovio.fraenk.shared.mars.addresscheck.AddressCheckResponseDto
import kf.EmailAuthorization
import kf.TokenVerification
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * The calls made without the customer's bearer token: OAuth (tokens are passed explicitly),
 * products, checks and the order of the sign-up, the password reset via mail.
 */
interface AuthService {

    /**
     * A form-encoded OAuth password grant. grantType and scope default to "password" and "app
     * permanent", so callers usually pass only the credentials.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun login(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String = "password",
        @Field("scope") scope: String = "app permanent"
    ): TokenResponse

    /**
     * Unlike login, every field is required here, so the caller supplies the grant type and scope
     * for the refresh.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    suspend fun refresh(
        @Field("grant_type") grantType: String,
        @Field("refresh_token") refreshToken: String,
        @Field("scope") scope: String
    ): TokenResponse

    /**
     * Sends both tokens form-encoded and discards the response body.
     */
    @FormUrlEncoded
    @POST("oauth/revoke")
    suspend fun logout(@Field("refresh_token") refreshToken: String, @Field("access_token") accessToken: String)

    @FormUrlEncoded
    @POST("oauth/reauthenticate")
    suspend fun reauthenticate(@Field("access_token") accessToken: String, @Field("password") password: String)

    /**
     * Retrofit leaves a null couponCode out of the query, which gives plain v13/products.
     */
    @GET("v13/products")
    suspend fun getProducts(@Query("couponCode") couponCode: String?): Response<List<Product>>

    /**
     * Path placeholders are matched by name, so the parameter order differing from the URL order
     * has no effect.
     */
    @GET("v13/products/{productId}/coupons/{couponCode}")
    suspend fun validateCouponCode(
        @Path("couponCode") couponCode: String,
        @Path("productId") productId: String
    ): CouponCodeData

    @POST("v13/addresscheck")
    suspend fun checkAddress(@Body request: AddressCheckRequestDto): AddressCheckResponseDto

    @GET("v13/privacypolicy")
    suspend fun getPrivacyPolicy(): ResponseBody

    @GET("v13/mnpin/allowed")
    suspend fun isMnpInAllowed(@Query("msisdn") msisdn: String): MnpInAllowed

    @GET("v13/providers")
    suspend fun fetchProviders(): List<Provider>

    /**
     * It returns Unit, so a rejected email shows up only as a thrown HTTP exception.
     */
    @POST("v13/validation/email")
    suspend fun validateEmail(@Body request: EmailValidateRequest)

    @POST("v13/validation/iban")
    suspend fun validateIban(@Body request: IbanValidateRequest): IbanValidateResponse

    @POST("v13/validation/credentials")
    suspend fun validateCredentials(@Body request: ValidateCredentialsRequest)

    /**
     * The email is inserted as a path segment, which Retrofit percent-encodes because encoded is
     * not set.
     */
    @POST("v13/emails/{email}/authorization")
    suspend fun requestEmailVerificationToken(@Path("email") email: String, @Body emailAuthorization: EmailAuthorization)

    @POST("v13/emails/{email}/verification")
    suspend fun verifyEmailToken(@Path("email") email: String, @Body tokenVerification: TokenVerification)

    @POST("v13/orders")
    suspend fun createCustomer(@Body request: CreateCustomerRequest): CreateCustomerResponse

    @POST("v13/payments/paypal/checkout")
    suspend fun getPaypalCheckout(): PaypalAuthorization

    @POST("v13/payments/paypal/authorization")
    suspend fun startPaypalAuthorization(): PaypalAuthorizationStart

    /**
     * Looks up a PayPal session by its id, with the order number sent as a query parameter.
     */
    @GET("v13/payments/paypal/{sessionId}")
    suspend fun getPaypalAuthorization(
        @Path("sessionId") sessionId: String,
        @Query("orderNumber") orderNumber: String
    ): PaypalAuthorization

    @GET("v13/precontractualinformation")
    @Streaming
    suspend fun getPreContractualInformation(
        @Query("sessionId") sessionId: String,
        @Query("orderType") orderType: String,
        @Query("contractIds") contractIds: List<String>,
        @Query("assistant") assistant: String
    ): ResponseBody

    @POST("v13/onetimeauthorization")
    suspend fun requestOneTimeAuthorization(@Body request: OneTimeAuthorizationViaMailRequest)

    @POST("v13/onetimeauthorization/setpassword")
    suspend fun setPassword(@Body request: SetPasswordRequest): SetPasswordResponse

    /**
     * The token goes in the path as a segment, while type goes in the query string.
     */
    @GET("v13/onetimeauthorization/{token}")
    suspend fun validateResetPasswordToken(@Path("token") token: String, @Query("type") type: String): ValidateResetPasswordToken
}
