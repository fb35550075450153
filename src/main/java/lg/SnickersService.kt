package lg

import kf.EmailAuthorization
import kf.TokenVerification
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import yf.SimInfo

/** SIM data and the verification of a (new) e-mail address. */
interface SnickersService {

    @GET("v13/sims")
    suspend fun getSims(
        @Header("X-Snickers-Token") snickersToken: String,
        @Query("contractIds") contractsIds: List<String>
    ): List<SimInfo>

    /** Mails a verification token to [EmailAuthorization.email]; [email] is the current address. */
    @POST("v13/emails/{email}/authorization")
    suspend fun requestEmailAuthorization(@Path("email") email: String, @Body emailAuthorization: EmailAuthorization)

    @POST("v13/emails/{email}/verification")
    suspend fun verifyEmailToken(@Path("email") email: String, @Body tokenVerification: TokenVerification)
}
