package de.talvovio.fraenk.features.auth

import app.network.AuthService
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.backend.BackendStandIn
import de.talvovio.fraenk.shared.models.ContractsModel
import de.talvovio.fraenk.shared.network.ReauthenticationRequiredException
import de.talvovio.injection.Injector
import de.talvovio.injection.Keys
import java.time.Duration
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import lg.SnickersService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import userdata.UserDataStore

/** Tokens against a backend whose access tokens last two seconds and which always demands a reauthentication for PIN/PUK. */
@RunWith(RobolectricTestRunner::class)
class AuthTest : AppTest() {

    companion object {
        @BeforeClass
        @JvmStatic
        fun shortLivedTokens() {
            backend = BackendStandIn.start(accessTokenLifetime = Duration.ofSeconds(2), reauthenticateAfter = Duration.ZERO)
            System.setProperty("fraenk.baseUrl", backend.url)
        }
    }

    private inline fun <reified T> inject(): T = Injector.get().createDependency(T::class.java, Keys.get(T::class.java))

    private fun logIn() = runBlocking {
        val token = inject<AuthService>().login("anna.aktiv", "Sommer2024")
        inject<AuthModel>().saveAuthTokens(token.accessToken, token.refreshToken)
        inject<UserDataStore>().customerIdStore.set(token.customerId)
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedTransparently() = runBlocking {
        logIn()
        val expired = inject<UserDataStore>().getAuthTokens().second
        Thread.sleep(2_500)

        val contracts = inject<ContractsModel>().getContracts(true)

        assertEquals("C-1001", contracts.first().contractId)
        assertNotEquals(expired, inject<UserDataStore>().getAuthTokens().second)
    }

    @Test(expected = ReauthenticationRequiredException::class)
    fun aReauthenticationDemandSurfaces(): Unit = runBlocking {
        logIn()
        inject<SnickersService>().getSims(inject<UserDataStore>().getSnickersToken(), listOf("C-1001"))
    }

    @Test
    fun logoutClearsTheTokensAndRevokesThem(): Unit = runBlocking {
        logIn()
        val (refreshToken, _) = inject<UserDataStore>().getAuthTokens()

        // the logout wipes the stores on the main thread: let the main looper run meanwhile
        val logout = GlobalScope.async { inject<AuthModel>().logout() }
        waitUntil { logout.isCompleted }
        assertTrue(logout.await())

        assertEquals("" to "", inject<UserDataStore>().getAuthTokens())
        assertFalse(inject<AuthModel>().authState.value)
        val refused = runCatching { inject<AuthService>().refresh("refresh_token", refreshToken, "app permanent") }
        assertEquals(400, (refused.exceptionOrNull() as HttpException).code())
    }
}
