/*
 * Runs the landing screen, the login and the sign-up entry through the UI, then checks where
 * navigation ends and whether auth tokens were stored. The extension functions below are shared by
 * the other test files. views() walks a view tree, and tap() clicks a shown TextView by its exact
 * text and then drains the main looper. login() fills the login screen's fields through
 * editTexts() and then taps continue.
 */
package de.talvovio.fraenk.login

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import userdata.UserDataStore

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {

    /**
     * With evriLio set before startApp, the app opens past the tracking opt-in; TrackingOptInTest
     * shows the opt-in screen coming first without it.
     */
    @Before
    fun consent() {
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
    }

    @Test
    fun theLandingScreenLeadsToTheLogin() {
        val activity = startApp()
        // tap() throws when no shown view has the text, so the test first waits for the landing
        // screen to render it.
        waitUntil { activity.textViews(activity.getString(R.string.landing_screen_existing_customer)).isNotEmpty() }
        activity.tap(activity.getString(R.string.landing_screen_existing_customer))
        assertEquals(R.id.loginFragment, activity.destination())
    }

    @Test
    fun theLandingScreenLeadsToTheSignUp() {
        val activity = startApp()
        waitUntil { activity.textViews(activity.getString(R.string.landing_screen_lets_go)).isNotEmpty() }
        activity.tap(activity.getString(R.string.landing_screen_lets_go))
        assertEquals(R.id.onboardingProductInformationFragment, activity.destination())
    }

    @Test
    fun theRightPasswordOpensTheMainApp() {
        val activity = startLogin()
        activity.login("anna.aktiv", "Sommer2024")
        waitUntil { activity.destination() == R.id.dashboardFragment }
        // The first element of the token pair is non-empty only after a successful login; after a
        // wrong password it stays empty.
        assertTrue(UserDataStore(activity).getAuthTokens().first.isNotEmpty())
    }

    @Test
    fun aPendingContractOpensItsScreenAfterTheLogin() {
        val activity = startLogin()
        activity.login("paul.pending", "Winter2024")
        waitUntil { activity.destination() == R.id.esimActivationFragment }
    }

    @Test
    fun aWrongPasswordShowsTheError() {
        val activity = startLogin()
        activity.login("anna.aktiv", "Herbst2024")
        waitUntil { activity.textViews("Benutzername oder Passwort ist falsch.").isNotEmpty() }
        assertEquals(R.id.loginFragment, activity.destination())
        assertTrue(UserDataStore(activity).getAuthTokens().first.isEmpty())
    }

    @Test
    fun anEmptyUsernameIsNotSent() {
        val activity = startLogin()
        activity.login("", "Sommer2024")
        waitUntil { activity.textViews(activity.getString(R.string.create_login_input_blank)).isNotEmpty() }
        assertEquals(R.id.loginFragment, activity.destination())
    }

    @Test
    fun forgotPasswordOpensTheReset() {
        val activity = startLogin()
        activity.tap(activity.getString(R.string.login_forgot_password_link))
        assertEquals(R.id.resetPasswordFirstStepFragment, activity.destination())
    }

    @Test
    fun theArgumentsLogInAutomatically() {
        val activity = startApp()
        // The msisdn and password arguments make the login screen log in by itself, with nothing
        // typed.
        activity.navController().navigate(R.id.loginFragment, bundleOf("msisdn" to "anna.aktiv", "password" to "Sommer2024"))
        waitUntil { activity.destination() == R.id.dashboardFragment }
    }
}

/** Starts the app and opens the login screen. */
fun AppTest.startLogin() = startApp().also {
    it.navController().navigate(R.id.loginFragment)
    // Lets the login fragment build its views before login() searches them.
    idle()
}

fun MainActivity.destination() = getNavController().currentDestination?.id

/** Types the credentials into the login screen and taps "continue". */
fun MainActivity.login(username: String, password: String) {
    val fields = findViewById<View>(R.id.login_fragment).editTexts()
    // views() lists views in pre-order, so the first EditText in the layout tree takes the
    // username and the second the password; with fewer than two, this fails with an index error.
    fields[0].setText(username)
    fields[1].setText(password)
    tap(getString(R.string.login_continue_button))
}

fun MainActivity.tap(text: String) {
    window.decorView.views().first { it is android.widget.TextView && it.text.toString() == text && it.isShown }.performClick()
    // Runs the work posted by the click, such as navigation, so callers can assert at once.
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
}

fun View.editTexts() = views().filterIsInstance<EditText>().toList()

/**
 * Pre-order and lazy: a group with children A (holding A1) and B yields the group, A, A1, B, and
 * first() stops at the first match.
 */
fun View.views(): Sequence<View> = sequenceOf(this) +
    ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).views() } } ?: emptySequence())
