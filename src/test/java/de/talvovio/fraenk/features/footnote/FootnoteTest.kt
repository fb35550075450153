/*
 * Opens the footnote screen directly, passing two footnotes as navigation arguments, and checks
 * that each title and each text is shown exactly once.
 */
package de.talvovio.fraenk.features.footnote

import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.mars.Footnote
import navargs.FootnoteArgs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FootnoteTest : AppTest() {

    @Test
    fun theFootnotesAreListedWithTitleAndText() {
        // Set before startApp so that the app starts with this stored flag already true.
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
        val activity = startApp()
        val footnotes = arrayOf(Footnote("Preis", "Monatlich <b>5,00 €</b>"), Footnote("Laufzeit", "Gilt 30 Tage."))
        activity.navController().navigate(R.id.footnoteFragment, FootnoteArgs(footnotes).toBundle())

        waitUntil { activity.textViews("Gilt 30 Tage.").isNotEmpty() }
        assertEquals(1, activity.textViews("Preis").size)
        assertEquals(1, activity.textViews("Laufzeit").size)
        // The bold markup in the text is rendered, so the view shows the text without its tags.
        assertEquals(1, activity.textViews("Monatlich 5,00 €").size)
    }
}
