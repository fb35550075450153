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

    @get:JvmName("customerIdValue")
    val customerId: String? get() = customerIdStore.value

    /** The refresh token (first) and the access token (second). */
    fun getAuthTokens() = Pair(refreshTokenStore.value.orEmpty(), accessTokenStore.value.orEmpty())

    fun getCustomerId(): String = customerId.orEmpty()
}
