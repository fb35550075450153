/*
 * Drives the privacy screen's switches and checks the consents they store in SystemDataStore. The
 * first test reads them back by reopening the screen. The second opens the screen with
 * showContinueButton while the tracking opt-in is unanswered. It expects saving to answer the
 * opt-in and lead on to the dashboard.
 */
package de.talvovio.fraenk.settings

import android.os.Bundle
import app.network.AuthService
import datastore.SystemDataStore
import de.talvovio.fraenk.features.auth.AuthModel
import kotlinx.coroutines.runBlocking
import userdata.UserDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.injection.Injector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrivacyTest : AppTest() {

    private fun MainActivity.openPrivacy(args: Bundle? = null) {
        navController().navigate(R.id.privacyFragment, args)
        // Waits for the screen's intro text, so that its switches exist before switch() looks them
        // up.
        waitUntil { shownTexts().any { it.contains("Wir verarbeiten deine Daten nur") } }
    }

    /**
     * Finds a switch by its label; single() fails unless exactly one text matches, and the cast
     * fails if the view is not a CompoundButton.
     */
    private fun MainActivity.switch(text: String) = textViews(text).single() as android.widget.CompoundButton

    @Test
    fun consentsAreStoredAndReadBack() {
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
        val activity = startApp()
        activity.openPrivacy()

        activity.switch("Analyse erlauben").performClick()
        activity.switch("Marketing erlauben").performClick()
        idle()

        val store = Injector.get().get<SystemDataStore>()
        assertEquals(true, store.analyticsConsent.value)
        assertEquals(true, store.marketingConsent.value)

        activity.navController().popBackStack()
        activity.openPrivacy()
        // The reopened screen is built anew, so the checked switches reflect the stored values and
        // not the earlier views' state.
        assertTrue(activity.switch("Analyse erlauben").isChecked && activity.switch("Marketing erlauben").isChecked)
    }

    @Test
    fun savingFromTheTrackingOptInAnswersIt() {
        val activity = startApp()
        // Logs in without the UI, putting the backend's tokens and customer id straight into the
        // stores; evriLio stays unset, so the app is still at the opt-in.
        runBlocking {
            val tokens = Injector.get().get<AuthService>().login("anna.aktiv", "Sommer2024")
            Injector.get().get<UserDataStore>().customerIdStore.set(tokens.customerId)
            Injector.get().get<AuthModel>().saveAuthTokens(tokens.accessToken, tokens.refreshToken)
        }
        assertEquals(R.id.trackingOptInFragment, activity.navController().currentDestination?.id)
        activity.openPrivacy(Bundle().apply { putBoolean("showContinueButton", true) })

        activity.switch("Analyse erlauben").performClick()
        activity.textViews("Speichern und weiter").single().performClick()
        idle()

        val store = Injector.get().get<SystemDataStore>()
        assertEquals(true, store.evriLio.value)
        assertEquals(true, store.analyticsConsent.value)
        assertEquals(R.id.dashboardFragment, activity.navController().currentDestination?.id)
    }
}
