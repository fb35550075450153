/*
 * Exercises the MGM screen for a logged-in user: copying the friend code, sharing it through a
 * chooser, and opening the participation conditions as footnotes. Each test starts from mgmScreen,
 * which logs in, navigates, and waits until the code is displayed. acceptConditions flips the
 * conditions switch and then idles the main looper, so the next click sees the accepted state.
 */
package de.talvovio.fraenk.features.mgm

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import androidx.appcompat.widget.SwitchCompat
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.fraenk.dashboard.startLoggedIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MgmTest : AppTest() {

    /** anna.aktiv logged in, on the MGM screen with her friend code shown. */
    private fun mgmScreen(): MainActivity {
        val activity = startLoggedIn("anna.aktiv", "Sommer2024")
        activity.navController().navigate(R.id.mgmFragment)
        // Waiting for the code text means the screen's data has loaded before any test clicks it.
        waitUntil { activity.textViews("ANNA10").isNotEmpty() }
        return activity
    }

    private fun MainActivity.acceptConditions() {
        // single() fails the test if the label matches no view or several views, and the cast
        // requires the matched view to be the SwitchCompat itself.
        textViews("Ich akzeptiere die Teilnahmebedingungen").single().let { (it as SwitchCompat).performClick() }
        idle()
    }

    @Test
    fun theFriendCodeIsCopiedOnceTheConditionsAreAccepted() {
        val activity = mgmScreen()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Before the conditions are accepted, clicking the code only brings up the reminder
        // message and leaves the clipboard empty.
        activity.textViews("ANNA10").single().performClick()
        waitUntil { activity.textViews("Bitte akzeptiere die Teilnahmebedingungen.").isNotEmpty() }
        assertEquals(false, clipboard.hasPrimaryClip())

        activity.acceptConditions()
        activity.textViews("ANNA10").single().performClick()
        idle()
        // After acceptance the same click puts the code into the clipboard as the first item of
        // the primary clip.
        assertEquals("ANNA10", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun theShareButtonSharesTheMessage() {
        val activity = mgmScreen()
        activity.acceptConditions()
        activity.textViews("Link teilen").single().performClick()
        idle()

        // Robolectric records the activities the app starts; the next one must be a chooser
        // wrapping the actual send intent.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The share text carries the friend code twice: once in the sentence and once as the code
        // query parameter of the link.
        assertEquals("Hol dir fraenk mit meinem Code ANNA10: https://www.fraenk.de/mgm?code=ANNA10", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun theConditionsOpenAsFootnotes() {
        val activity = mgmScreen()
        // The label's text holds exactly one ClickableSpan. Calling its onClick with the label
        // view triggers the link the way a tap on it would.
        val conditions = activity.textViews("Ich akzeptiere die Teilnahmebedingungen.").single()
        (conditions.text as Spanned).getSpans(0, conditions.text.length, ClickableSpan::class.java).single().onClick(conditions)

        // The link leads to the footnote screen, which lists the conditions under their title,
        // shown exactly once.
        waitUntil { activity.navController().currentDestination?.id == R.id.footnoteFragment }
        waitUntil { activity.textViews("Gilt für Neukunden mit einem fraenk-Vertrag.").isNotEmpty() }
        assertEquals(1, activity.textViews("Teilnahmebedingungen").size)
    }
}
