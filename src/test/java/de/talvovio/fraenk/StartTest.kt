package de.talvovio.fraenk

import datastore.SystemDataStore
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    @Test
    fun theAppStartsOnTheLandingScreenWhichLeadsToSignUpAndLogin() {
        // Marks the tracking opt-in as answered before the app starts.
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true

        val activity = startApp()

        assertEquals(R.id.landingScreen, activity.navController().currentDestination?.id)
        // The destination is set at once, but its texts appear later, so the test waits for the
        // headline before counting buttons.
        waitUntil { activity.textViews("Mobilfunk, ganz einfach").isNotEmpty() }
        assertEquals(1, activity.textViews(activity.getString(R.string.landing_screen_lets_go)).size)

        activity.textViews(activity.getString(R.string.landing_screen_lets_go)).single().performClick()
        idle()
        assertEquals(R.id.onboardingProductInformationFragment, activity.navController().currentDestination?.id)

        // Pops back within the same activity rather than starting anew, then waits until the
        // second button is shown again.
        activity.navController().popBackStack(R.id.landingScreen, false)
        waitUntil { activity.textViews(activity.getString(R.string.landing_screen_existing_customer)).isNotEmpty() }
        activity.textViews(activity.getString(R.string.landing_screen_existing_customer)).single().performClick()
        idle()
        assertEquals(R.id.loginFragment, activity.navController().currentDestination?.id)
    }
}
