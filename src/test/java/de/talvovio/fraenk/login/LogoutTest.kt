/*
 * Logs in through the UI as an account that lands on the pending contract screen, then taps its
 * logout entry. It checks that the app is back at the login screen with tokens, customer id and
 * auth state cleared.
 */
package de.talvovio.fraenk.login

import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.injection.Injector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import userdata.UserDataStore

@RunWith(RobolectricTestRunner::class)
class LogoutTest : AppTest() {

    @Test
    fun logoutInThePendingContractMenuEndsAtTheLoginWithTheStoresCleared() {
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
        val activity = startApp()
        activity.navController().navigate(R.id.loginFragment)
        idle()
        activity.login("petra.porting", "Herbst2024")
        // Waits for the logout text as well as the destination, because tap() throws if that text
        // is not yet shown; 20_000 is passed as the bound.
        waitUntil(20_000) { activity.destination() == R.id.pendingContractFragment && activity.textViews(activity.getString(R.string.pending_contract_logout)).isNotEmpty() }

        activity.tap(activity.getString(R.string.pending_contract_logout))

        waitUntil { activity.destination() == R.id.loginFragment }
        // Cleared stores read back as empty strings, not null.
        assertEquals("" to "", UserDataStore(activity).getAuthTokens())
        assertEquals("", UserDataStore(activity).getCustomerId())
        assertFalse(Injector.get().get<AuthModel>().authState.value)
    }
}
