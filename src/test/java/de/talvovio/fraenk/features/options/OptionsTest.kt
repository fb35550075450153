package de.talvovio.fraenk.features.options

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.network.AuthService
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.injection.Injector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import userdata.UserDataStore

@RunWith(RobolectricTestRunner::class)
class OptionsTest : AppTest() {

    private fun loggedInApp(): MainActivity {
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
        val activity = startApp()
        runBlocking {
            val tokens = Injector.get().get<AuthService>().login("anna.aktiv", "Sommer2024")
            Injector.get().get<UserDataStore>().customerIdStore.set(tokens.customerId)
            Injector.get().get<AuthModel>().saveAuthTokens(tokens.accessToken, tokens.refreshToken)
        }
        return activity
    }

    private fun MainActivity.composeView(): ComposeView {
        fun View.all(): Sequence<View> = sequenceOf(this) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())
        return window.decorView.all().filterIsInstance<ComposeView>().last { it.isShown }
    }

    @Test
    fun productConfigurationShowsTariffAndOptions() {
        val activity = loggedInApp()
        activity.navController().navigate(R.id.productConfigurationFragment)
        waitUntil { runCatching { activity.composeView().findByText("Roaming Plus") != null }.getOrDefault(false) }
        val screen = activity.composeView()
        waitUntil { screen.findByText("5 GB extra") != null }
        assertNotNull(screen.findByText("Gebuchte Option"))
        assertEquals(R.id.productConfigurationFragment, activity.navController().currentDestination?.id)
    }
}
