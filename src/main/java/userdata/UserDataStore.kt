package userdata

import android.content.Context
import android.content.SharedPreferences
import de.talvovio.fraenk.shared.utils.Pref
import de.talvovio.injection.ApplicationScope
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The logged-in user's session: tokens and ids. Logout wipes [preferences].
 */
@ApplicationScope
@Singleton
class UserDataStore @Inject constructor(context: Context) {

    private val pref = Pref(context.getSharedPreferences("user_data", Context.MODE_PRIVATE))
    val preferences: SharedPreferences get() = pref.preferences

    val accessTokenStore = pref.string("accessToken")
    val refreshTokenStore = pref.string("refreshToken")
    val customerIdStore = pref.string("customerId")
    val contractIdStore = pref.string("contractId")
    val contractStateStore = pref.string("contractState")
    val msisdnStore = pref.string("msisdn")

    @get:JvmName("customerIdValue")
    val customerId: String? get() = customerIdStore.value

    /** The refresh token (first) and the access token (second). */
    fun getAuthTokens() = Pair(refreshTokenStore.value.orEmpty(), accessTokenStore.value.orEmpty())

    fun getCustomerId(): String = customerId.orEmpty()

    fun customerId(): String = getCustomerId()

    /** The customer's id, under which the backend keeps the customer's data. */
    fun getUserId(): String = getCustomerId()

    /** The id of the customer's contract. */
    fun getUserKey(): String? = contractIdStore.value

    fun contractId(): String? = getUserKey()

    fun saveContractId(contractId: String) = contractIdStore.set(contractId)

    fun saveContractState(contractState: String) = contractStateStore.set(contractState)

    fun getMsisdn(): String = msisdnStore.value.orEmpty()

    val emailStore = pref.string("email")

    /** The e-mail address of the customer, as last loaded. */
    fun email(): String = emailStore.value.orEmpty()

    /** The token the SIM service takes: the access token. */
    fun getSnickersToken(): String = accessTokenStore.value.orEmpty()
}
