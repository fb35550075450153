/*
 * Checks the support screen's FAQ and chat buttons and the chat's opening hours. loggedIn() logs
 * in through LoginModel without the UI. support() fixes the clock that MainActivity's injector
 * hands out to a Berlin time, opens the screen and returns the chat button, whose enabled state
 * shows whether the chat counts as open.
 */
package de.talvovio.fraenk.settings

import app.network.TimeZones
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.login.LoginModel
import de.talvovio.injection.Injector
import de.talvovio.injection.Keys
import java.time.Clock
import java.time.LocalDateTime
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import navigation.EsimNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The support screen: FAQ and chat links; the chat is open 8–22 o'clock, on Saturdays 9–18 o'clock (Berlin). */
@RunWith(RobolectricTestRunner::class)
class SupportTest : AppTest() {

    private fun loggedIn(): MainActivity {
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
        val activity = startApp()
        runBlocking { Injector.get().createDependency<LoginModel>(LoginModel::class.java, Keys.get(LoginModel::class.java)).login("anna.aktiv", "Sommer2024") }
        return activity
    }

    /** Opens the support screen at [time] (Berlin); answers its chat button. */
    private fun MainActivity.support(time: String) = run {
        val now = LocalDateTime.parse(time).atZone(TimeZones.berlin)
        // Replaced before navigate, so the support screen opened next is built with the fixed
        // clock.
        Injector[MainActivity::class.java].providers[Keys.get(Clock::class.java)] =
            Injector.ProviderWrapper(Provider { Clock.fixed(now.toInstant(), now.zone) }, Clock::class.java)
        navController().navigate(R.id.supportFragment)
        // The button is looked up only once it has been rendered.
        waitUntil { textViews("Chat starten").isNotEmpty() }
        textViews("Chat starten").single()
    }

    private fun MainActivity.openedPage() = shadowOf(this).nextStartedActivity?.dataString

    @Test
    fun faqAndChatOpenTheirPages() {
        val activity = loggedIn()
        activity.support("2024-06-05T12:00") // a Wednesday

        activity.textViews("Zu den FAQ").single().performClick()
        assertEquals(EsimNavigator.FAQ_URL, activity.openedPage())
        // Within service hours the button is enabled and opens the chat page.
        activity.textViews("Chat starten").single().apply { assertTrue(isEnabled) }.performClick()
        assertEquals(EsimNavigator.CHAT_URL, activity.openedPage())
    }

    @Test
    fun theChatIsOpenOnlyAtTheServiceHours() {
        val activity = loggedIn()
        // Leaves the screen after each time, so the next support() call opens a new screen with
        // the new clock.
        val open = listOf("2024-06-05T07:59", "2024-06-05T08:00", "2024-06-05T21:59", "2024-06-05T22:00",
            "2024-06-08T08:30", "2024-06-08T09:00", "2024-06-08T17:59", "2024-06-08T18:00", "2024-06-09T10:00")
            .map { time -> activity.support(time).isEnabled.also { activity.navController().popBackStack(); idle() } }
        // End times are exclusive. On the weekday the chat opens at 08:00, is still open at 21:59
        // and is closed at 22:00. On the Saturday, 08:30 and 18:00 are closed while 09:00 and
        // 17:59 are open. The Sunday time at 10:00 counts as open.
        assertEquals(listOf(false, true, true, false, false, true, true, false, true), open)
    }
}
