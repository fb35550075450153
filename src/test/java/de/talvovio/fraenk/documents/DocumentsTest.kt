/*
 * Tests the documents hub and the contract screens reached from it. The abstract base logs the
 * active user in through the login model, opens the hub and waits until the stored user key is
 * C-1001. Its helpers tap the first view showing a text, open the contract details, gather the
 * texts of the latest dialog and peek at the next started activity. Termination lives in a
 * separate class because it changes the contract.
 */
package de.talvovio.fraenk.documents

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.login.LoginModel
import de.talvovio.injection.Injector
import de.talvovio.injection.Keys
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import userdata.UserDataStore
import java.io.File

/** Logs anna.aktiv (contract C-1001) in and drives the documents hub. */
abstract class DocumentsAppTest : AppTest() {

    /**
     * Protected and inline with a reified T, so subclasses get typed lookups from the injector.
     */
    protected inline fun <reified T> dependency(): T = Injector.get().createDependency(T::class.java, Keys.get(T::class.java))

    /** Starts the app, logs anna.aktiv in and opens the documents hub. */
    protected fun documentsHub(): MainActivity {
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
        val activity = startApp()
        runBlocking { dependency<LoginModel>().login("anna.aktiv", "Sommer2024") }
        activity.navController().navigate(R.id.documentsFragment)
        waitUntil { activity.textViews("Rechnungen").isNotEmpty() }
        // the routing loads the contracts and stores the first one's id, which the contract screens read
        waitUntil { dependency<UserDataStore>().getUserKey() == "C-1001" }
        return activity
    }

    protected fun MainActivity.tap(text: String) {
        // Waits for the text, so taps work on screens that load asynchronously. The first match is
        // clicked.
        waitUntil { textViews(text).isNotEmpty() }
        textViews(text).first().performClick()
        idle()
    }

    protected fun MainActivity.contractDetails() = apply {
        tap("Vertragsdaten")
        // the customer number comes first, the contract after it
        waitUntil { textViews("Kundennummer: 4711001").isNotEmpty() && textViews("Rufnummer: 015112345678").isNotEmpty() }
    }

    /**
     * Depth-first texts of every TextView under this view, parent first. Views that are not
     * TextViews add only their children's texts.
     */
    protected fun View.texts(): List<String> = ((this as? TextView)?.let { listOf(it.text.toString()) } ?: emptyList()) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).texts() } } ?: emptyList())

    /**
     * Empty when no dialog has been shown or the dialog has no window.
     */
    protected fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.window?.decorView?.texts().orEmpty()

    /**
     * Peeking leaves the intent queued, so repeated calls see the same one.
     */
    protected fun startedIntent(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()

}

/** Documents hub, contract details, PIN/PUK, termination survey and invoices. */
@RunWith(RobolectricTestRunner::class)
class DocumentsTest : DocumentsAppTest() {

    @Test
    fun theContractDetailsShowTheContract() {
        val activity = documentsHub().contractDetails()

        assertEquals(R.id.contractDetailsFragment, activity.navController().currentDestination?.id)
        listOf("Rufnummer: 015112345678", "Status: Aktiv", "Vertragsbeginn: 01.04.2023",
            "15 GB Datenvolumen\nAllnet-Flat\nSMS-Flat", "Preis: 10,00 € pro Monat").forEach {
            // The message argument names the text whose count is not one.
            assertEquals(it, 1, activity.textViews(it).size)
        }
        // An active contract offers no way to withdraw a termination.
        assertTrue(activity.textViews("Kündigung zurücknehmen").isEmpty())
    }

    @Test
    fun aFailedLoadOfTheContractDetailsIsRetried() {
        val activity = documentsHub()
        val userData = dependency<UserDataStore>()
        // calls of the routing still under way store the id again: only after them the unknown id
        Thread.sleep(500)
        idle()
        // An id the backend does not know makes the details load fail.
        userData.saveContractId("C-0000")
        activity.tap("Vertragsdaten")
        waitUntil { activity.textViews("Die Daten konnten nicht geladen werden.").isNotEmpty() }
        assertTrue(activity.textViews("Rufnummer: 015112345678").isEmpty())

        // Restoring the known id lets the retry succeed.
        userData.saveContractId("C-1001")
        activity.tap("Erneut versuchen")
        waitUntil { activity.textViews("Rufnummer: 015112345678").isNotEmpty() }
    }

    @Test
    fun theHubLeadsToMyData() {
        val activity = documentsHub()
        activity.tap("Meine Daten")
        assertEquals(R.id.customerDataFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun thePinAndPukOfTheMainCardAreShown() {
        val activity = documentsHub().contractDetails()

        activity.tap("PIN und PUK anzeigen")
        waitUntil { activity.navController().currentDestination?.id == R.id.pinPukFragment }
        // Waits until both values are among the dialog texts, in any order.
        waitUntil { dialogTexts().containsAll(listOf("4711", "12345678")) }
    }

    @Test
    fun theTerminationSurveyOpensTheSurvey() {
        val activity = documentsHub()
        activity.navController().navigate(R.id.contractTerminationSurveyDialogFragment)
        idle()
        // The survey is a dialog that holds a ComposeView. It is settled before its nodes are
        // searched.
        val sheet = ShadowDialog.getLatestDialog().findViewById<ComposeView>(R.id.contract_termination_survey_compose_view)
        sheet.settle()

        sheet.tap(sheet.findByText("Zur Umfrage")!!)
        idle()
        // Without a started activity, data.toString gives "null", which also fails the comparison.
        assertEquals("https://www.provider.example/feedback-kuendigung", startedIntent()?.data.toString())
    }

    @Test
    fun anInvoiceOpensAsPdf() {
        val activity = documentsHub()

        activity.tap("Rechnungen")
        waitUntil { activity.textViews("R2024-0001").isNotEmpty() }
        // The year heading appears once above its invoices.
        assertEquals(1, activity.textViews("2024").size)
        (activity.textViews("R2024-0002").first().parent as View).performClick()
        idle()
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        // Chooses the first entry of the dialog's list.
        choice.listView.performItemClick(null, 0, 0)
        waitUntil { startedIntent() != null }

        val intent = startedIntent()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/pdf", intent.type)
        // The file is handed out through the app's file provider authority and written to
        // cacheDir/invoices as 2024-05.pdf.
        assertEquals("de.talvovio.fraenk.fileprovider", intent.data?.authority)
        val pdf = File(File(activity.cacheDir, "invoices"), "2024-05.pdf")
        // Every PDF file starts with the %PDF header.
        assertTrue(pdf.readText().startsWith("%PDF"))
    }
}

/** The termination changes the backend's contract: a class (and backend) of its own. */
@RunWith(RobolectricTestRunner::class)
class TerminateContractTest : DocumentsAppTest() {

    @Test
    fun theContractIsTerminated() {
        val activity = documentsHub().contractDetails()

        activity.tap("Vertrag kündigen")
        // The earliest end date is shown before the termination is confirmed.
        waitUntil { activity.textViews("Dein Vertrag endet frühestens am 30.06.2024.").isNotEmpty() }
        activity.tap("Jetzt kündigen")
        waitUntil { activity.navController().currentDestination?.id == R.id.contractDetailsFragment }
        waitUntil { activity.textViews("Status: Gekündigt").isNotEmpty() }
        // After confirming, the details show the terminated status, offer withdrawal and no longer
        // offer termination.
        assertEquals(1, activity.textViews("Kündigung zurücknehmen").size)
        assertTrue(activity.textViews("Vertrag kündigen").isEmpty())
    }
}
