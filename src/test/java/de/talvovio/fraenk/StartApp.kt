package de.talvovio.fraenk

import datastore.SystemDataStore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command (not a test; surefire's default includes leave it out): the backend
 * stand-in, then the launcher activity under Robolectric, as a user who has answered the tracking
 * opt-in; it prints the texts the first screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp : AppTest() {

    @Test
    fun start() {
        // This is set before the app starts, so the first screen is chosen with evriLio true.
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
        val activity = startApp()
        // The wait for more than two texts keeps the printout from being taken before the first
        // screen has filled.
        waitUntil { activity.shownTexts().size > 2 }
        println("Backend stand-in: ${backend.url}")
        // This throws if the NavController has no current destination.
        println("First screen: ${activity.resources.getResourceEntryName(activity.navController().currentDestination!!.id)}")
        activity.shownTexts().forEach { println("  $it") }
    }
}
