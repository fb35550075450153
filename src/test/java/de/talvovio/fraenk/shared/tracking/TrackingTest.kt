package de.talvovio.fraenk.shared.tracking

import android.content.Intent
import com.adjust.sdk.Adjust
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.R
import de.talvovio.fraenk.login.destination
import de.talvovio.fraenk.login.login
import de.talvovio.fraenk.login.startLogin
import de.talvovio.injection.Injector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Analytics and Adjust from the app's start; crash reports and the background time. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest : AppTest() {

    /** The app's own store: its observers hear of the consents set here. */
    private val systemData get() = Injector.get().get<SystemDataStore>()

    @Test
    fun aLoginGoesToAnalyticsAndAdjustOnceTheUserConsents() {
        // Both flags are set before the app starts, so the tracking that depends on them is on
        // from the first screen.
        systemData.evriLio.value = true
        systemData.analyticsConsent.value = true
        // The cleared lists are the singletons' own live lists, so events logged from here on show
        // up in them.
        val analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.apply { clear() }
        val adjust = Adjust.getDefaultInstance().events.apply { clear() }

        val activity = startLogin()
        activity.login("anna.aktiv", "Sommer2024")
        // Reaching the dashboard alone is not enough: the check below needs the Adjust event, so
        // the wait also needs it to be recorded.
        waitUntil { activity.destination() == R.id.dashboardFragment && adjust.isNotEmpty() }

        assertTrue(analytics.any { (name, params) -> name == "screen_view" && params?.getString("screen_name") == "login" })
        // single fails unless exactly one login event carries a method key.
        assertEquals("password", analytics.single { it.first == "login" && it.second?.containsKey("method") == true }.second?.getString("method"))
        // Exactly one Adjust event is expected, so a second event would fail this check.
        assertEquals(listOf(AdjustEventToken.LOGIN_SUCCESS.value), adjust.map { it.eventToken })
        assertEquals("10115", adjust.single().partnerParameters["postal_code"])
    }

    @Test
    fun crashReportsAreCollectedOnlyWithTheAnalyticsConsent() {
        startApp()
        systemData.analyticsConsent.value = true
        // The store's observers run only when the queued work is idled, so the flag is read after
        // idle.
        idle()
        assertTrue(FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
        systemData.analyticsConsent.value = false
        idle()
        assertEquals(false, FirebaseCrashlytics.getInstance().isCrashlyticsCollectionEnabled)
    }

    @Test
    fun theScreenGoingOffStoresTheBackgroundTime() {
        val activity = startApp()
        activity.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF).setPackage(activity.packageName))
        idle()
        // The stored time must be less than a minute old; !! fails the test if nothing was stored.
        assertTrue(System.currentTimeMillis() - systemData.lastBackgroundTime.value!! < 60_000)
    }
}
