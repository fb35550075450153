/*
 * Runs a login against a backend started with reauthenticateAfter = Duration.ZERO, so a PIN/PUK
 * request is answered with a demand for the password. The test triggers that request directly
 * through PinPukModel. It then enters a wrong password, expecting to stay on the reauthentication
 * screen with an error, and a right one, expecting to return to the dashboard.
 */
package de.talvovio.fraenk.login

import com.google.android.material.textfield.TextInputLayout
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.fraenk.backend.BackendStandIn
import de.talvovio.fraenk.features.pinpuk.PinPukModel
import de.talvovio.injection.Injector
import de.talvovio.injection.Keys
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Against a backend that demands the password again for every PIN/PUK request. */
@RunWith(RobolectricTestRunner::class)
class ReauthenticationTest : AppTest() {

    companion object {
        @BeforeClass
        @JvmStatic
        fun alwaysReauthenticate() {
            // Runs once before any test of the class starts the app, so the system property
            // already points the app at this backend's URL.
            backend = BackendStandIn.start(reauthenticateAfter = Duration.ZERO)
            System.setProperty("fraenk.baseUrl", backend.url)
        }
    }

    @Test
    fun aReauthenticationDemandAsksForThePasswordAndGoesBack() {
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
        val activity = startApp()
        activity.navController().navigate(R.id.loginFragment)
        idle()
        activity.login("anna.aktiv", "Sommer2024")
        waitUntil { activity.destination() == R.id.dashboardFragment }

        // the app's PIN/PUK request is answered with the demand for the password
        activity.requestSims()
        waitUntil { activity.destination() == R.id.reauthenticationFragment }

        activity.submitPassword("Herbst2024")
        waitUntil { activity.textViews(activity.getString(R.string.reauthentication_failed_wrong_credentials)).isNotEmpty() }
        assertEquals(R.id.reauthenticationFragment, activity.destination())

        activity.submitPassword("Sommer2024")
        waitUntil { activity.destination() == R.id.dashboardFragment }
    }

    private fun MainActivity.requestSims() {
        val pinPuk: PinPukModel = Injector.get().createDependency(PinPukModel::class.java, Keys.get(PinPukModel::class.java))
        // The outcome of the request is dropped, whether it fails or not; the test watches only
        // the navigation it causes.
        runCatching { runBlocking { pinPuk.getPinPuk() } }
    }

    /**
     * single() fails unless exactly one TextInputLayout is shown.
     */
    private fun MainActivity.passwordLayout() = window.decorView.views().filterIsInstance<TextInputLayout>().single { it.isShown }

    private fun MainActivity.submitPassword(password: String) {
        passwordLayout().editTexts().single().setText(password)
        // Processes the text change before the submit tap.
        idle()
        tap(getString(R.string.reauthenticate_submit_button))
    }
}
