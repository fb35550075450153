/*
 * Robolectric tests of the option screens. They cover how the product configuration lists the
 * tariff and options, how the checkout books an option only with both consents, how the
 * termination dialog ends an option, and how that dialog behaves when its request fails. Each test
 * starts a fresh backend and logs in, then drives Compose through semantics nodes. The outcome is
 * checked on the screen, by destination id and by the booked product ids that OptionsModel
 * reports.
 */
package de.talvovio.fraenk.features.options

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.fraenk.dashboard.startLoggedIn
import de.talvovio.fraenk.backend.BackendStandIn
import de.talvovio.injection.Injector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class OptionsTest : AppTest() {

    /** Each test books or ends options: it gets the seed's state anew. */
    @Before
    fun freshBackend() {
        backend = BackendStandIn.start()
        // Overwritten for each test, so it names this test's backend rather than one replaced
        // since.
        System.setProperty("fraenk.baseUrl", backend.url)
    }

    private fun loggedInApp(): MainActivity {
        val activity = startLoggedIn("anna.aktiv", "Sommer2024")
        return activity
    }

    private fun MainActivity.composeView(): ComposeView {
        fun View.all(): Sequence<View> = sequenceOf(this) +
            ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())
        // Uses the same pre-order walk as views() in the onboarding helpers and takes the last
        // visible ComposeView in it.
        return window.decorView.all().filterIsInstance<ComposeView>().last { it.isShown }
    }

    private fun ComposeView.byTag(tag: String): SemanticsNode? =
        semanticsNodes.firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun ComposeView.click(node: SemanticsNode) {
        // Invokes the semantics click action directly instead of sending a touch, then settles so
        // the navigation or recomposition it triggers has run.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    private fun bookedOptions() = runBlocking {
        // Reads the bookings from the model, not from the screen, so the assertions check what the
        // backend holds. runBlocking is needed because getOptionGroups suspends.
        Injector.get().get<OptionsModel>().getOptionGroups(true).flatMap { it.bookedOptions.orEmpty() }.map { it.productId }
    }

    /** Opens the product configuration (nothing in the app leads there) and waits for its options. */
    private fun MainActivity.openProductConfiguration(): ComposeView {
        navController().navigate(R.id.productConfigurationFragment)
        // composeView() throws while no ComposeView is shown yet, for example right after
        // navigating; runCatching counts that as not ready.
        waitUntil { runCatching { composeView().findByText("5 GB extra") != null }.getOrDefault(false) }
        return composeView()
    }

    /** From the product configuration to the checkout of "5 GB extra". */
    private fun MainActivity.openCheckout(): ComposeView {
        val configuration = openProductConfiguration()
        // Takes the last node with the bookable-option button tag, in semantics order.
        configuration.click(configuration.semanticsNodes.last { it.config.getOrNull(SemanticsProperties.TestTag) == "product configuration bookable option button" })
        // Checking for a different ComposeView as well keeps the old configuration view, which may
        // still be found shown right after navigating, from being returned.
        waitUntil { navController().currentDestination?.id == R.id.optionCheckoutFragment && composeView() !== configuration }
        return composeView()
    }

    @Test
    fun productConfigurationShowsTariffAndOptions() {
        val screen = loggedInApp().openProductConfiguration()
        waitUntil { screen.findByText("Monatlicher Grundpreis: 10,00 €") != null }
        // The tariff's text node must hold both the data volume and the flat rates, joined by a
        // newline, in a single text.
        assertNotNull(screen.semanticsNodes.firstOrNull { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { "15 GB" in it.text && "Allnet-Flat\nSMS-Flat" in it.text }
        })
        assertNotNull(screen.findByText("Gebuchte Option"))
        assertNotNull(screen.findByText("Roaming Plus"))
        assertNotNull(screen.findByText("AKTIV"))
        assertNotNull(screen.findByText("Buchbare Option"))
        assertNotNull(screen.findByText("Preis: 5,00 € monatlich"))
    }

    @Test
    fun orderingWithBothConsentsBooksTheOption() {
        val activity = loggedInApp()
        val checkout = activity.openCheckout()
        assertNotNull(checkout.findByText("5 GB extra"))
        checkout.tap(checkout.byTag("activate option agb toggle")!!)
        checkout.tap(checkout.byTag("activate option withdrawal toggle")!!)
        checkout.click(checkout.byTag("activate option order button")!!)

        // A successful order returns to the configuration. The bookings are queried only once its
        // list has redrawn.
        waitUntil { activity.navController().currentDestination?.id == R.id.productConfigurationFragment }
        waitUntil { runCatching { activity.composeView().findByText("Gebuchte Optionen") != null }.getOrDefault(false) }
        // The new option joins the one that is seeded as booked.
        assertEquals(listOf("roaming-plus", "speed-5"), bookedOptions())
    }

    @Test
    fun orderingWithoutTheConsentsIsRefused() {
        val activity = loggedInApp()
        val checkout = activity.openCheckout()
        // Only the withdrawal consent is given, so the order must be refused.
        checkout.tap(checkout.byTag("activate option withdrawal toggle")!!)
        checkout.click(checkout.byTag("activate option order button")!!)

        waitUntil { activity.textViews("Bitte akzeptiere die AGB und die Datenschutzhinweise.").isNotEmpty() }
        // The checkout stays shown and the bookings remain the seeded one.
        assertEquals(R.id.optionCheckoutFragment, activity.navController().currentDestination?.id)
        assertEquals(listOf("roaming-plus"), bookedOptions())
    }

    @Test
    fun terminatingAnOptionShowsItEnding() {
        val activity = loggedInApp()
        val configuration = activity.openProductConfiguration()
        configuration.click(configuration.byTag("product configuration booked option cancel button")!!)

        waitUntil { activity.navController().currentDestination?.id == R.id.terminateOptionConfirmationDialog }
        // The dialog's view is itself a ComposeView, found among the nav host's child fragments.
        // single() fails if the dialog is shown twice or not at all.
        val dialog = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<TerminateOptionConfirmationDialog>().single().requireView() as ComposeView
        val end = "31.05.2024" // the day before the seeded option's earliest change date, as the dialog names it
        waitUntil { dialog.findByText("Du kannst die Option noch bis zum $end nutzen.") != null }
        // Clicks the first node that has a click action, in semantics order.
        dialog.click(dialog.semanticsNodes.first { it.config.getOrNull(SemanticsActions.OnClick) != null })

        // After confirming, the configuration shows the option with the same end date the dialog
        // named.
        waitUntil { runCatching { activity.composeView().findByText("Endet am $end") != null }.getOrDefault(false) }
        assertEquals(R.id.productConfigurationFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun theTerminationDialogOutlivesAFailedOptionRequest() {
        val activity = loggedInApp()
        // The backend is down before the dialog opens, so any request the dialog starts fails.
        backend.shutdown()
        activity.navController().navigate(
            R.id.terminateOptionConfirmationDialog, TerminateOptionConfirmationDialogArgs("roaming-plus").toBundle()
        )
        // Runs pending work 50 times, with 20 ms sleeps, for about a second of wall time, so the
        // failed request's result arrives before the destination is checked.
        repeat(50) { idle(); Thread.sleep(20) } // the option's request fails meanwhile
        assertEquals(R.id.terminateOptionConfirmationDialog, activity.navController().currentDestination?.id)
    }
}
