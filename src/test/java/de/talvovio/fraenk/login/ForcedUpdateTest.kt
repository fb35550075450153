/*
 * Checks that a minimum app version demanded by the backend makes the app start into a dialog that
 * cannot be cancelled and names that version. The test sets backend.minimumAppVersion before
 * startApp, and the @After hook sets it back afterwards.
 */
package de.talvovio.fraenk.login

import androidx.fragment.app.DialogFragment
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ForcedUpdateTest : AppTest() {

    @After
    fun currentVersionAgain() {
        // Null means no minimum, so later tests in the class start normally.
        backend.minimumAppVersion = null
    }

    @Test
    fun anUpdateRequiredAnswerOpensTheDialog() {
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
        backend.minimumAppVersion = "2.0"

        val activity = startApp()

        waitUntil { activity.destination() == R.id.forcedUpdateDialog }
        // The dialog is a child of the primary navigation fragment; single() fails unless there is
        // exactly one DialogFragment there.
        val dialog = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<DialogFragment>().single()
        waitUntil { dialog.dialog?.isShowing == true }
        assertFalse(dialog.isCancelable)
        val texts = dialog.requireView().views().filterIsInstance<android.widget.TextView>().map { it.text.toString() }.toList()
        assertTrue(texts.toString(), "Update erforderlich" in texts && "Bitte aktualisiere die App auf Version 2.0." in texts)
    }
}
