/*
 * Checks the tracking opt-in shown at the first start. Accepting all stores evriLio and analytics
 * consent, declining stores a refusal, and the settings link opens the privacy screen. Each check
 * restarts the app with startApp() to see whether the opt-in is asked again.
 */
package de.talvovio.fraenk.login

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackingOptInTest : AppTest() {

    /**
     * A getter, so each access builds a new SystemDataStore and reads the values as stored at that
     * moment.
     */
    private val systemData get() = SystemDataStore(RuntimeEnvironment.getApplication())

    @Test
    fun acceptAllStoresTheConsentAndIsNotAskedAgain() {
        val activity = startApp()
        assertEquals(R.id.trackingOptInFragment, activity.destination())

        activity.tap(activity.getString(R.string.tracking_opt_in_continue_button))

        assertEquals(R.id.landingScreen, activity.destination())
        assertEquals(true, systemData.evriLio.value)
        assertEquals(true, systemData.analyticsConsent.value)
        assertEquals(R.id.landingScreen, startApp().destination())
    }

    @Test
    fun declineStoresTheRefusalUntilThreeMonthsHavePassed() {
        val activity = startApp()
        activity.tapLink("Ablehnen")

        assertEquals(R.id.landingScreen, activity.destination())
        assertEquals(false, systemData.analyticsConsent.value)
        assertEquals(R.id.landingScreen, startApp().destination())

        // Moving evriLioTimestamp four months back puts the refusal beyond the three months in the
        // test name, so the next start asks again; the exact boundary is not tested.
        systemData.evriLioTimestamp.value = LocalDateTime.now().minusMonths(4).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals(R.id.trackingOptInFragment, startApp().destination())
    }

    @Test
    fun configureOpensThePrivacySettings() {
        val activity = startApp()
        activity.tapLink("Einstellungen")
        assertEquals(R.id.privacyFragment, activity.destination())
        // Opened from the opt-in, the privacy screen gets showContinueButton = true.
        assertEquals(true, activity.navController().currentBackStackEntry!!.arguments!!.getBoolean("showContinueButton"))
    }

    private fun MainActivity.tapLink(label: String) {
        val message = window.decorView.views().filterIsInstance<TextView>().first { it.text.contains(label) }
        val text = message.text as Spanned
        // Links in the message are ClickableSpans, so the span whose covered text equals label is
        // clicked directly; a text that is not Spanned fails the cast above.
        text.getSpans(0, text.length, ClickableSpan::class.java).first { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == label }
            .onClick(message)
        idle()
    }
}
