/*
 * Logs each contract case in, navigates to the pending contract screen and waits until routing
 * settles on the expected destination.
 */
package de.talvovio.fraenk.dashboard

import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A logged-in customer lands by the state of the contract: active, pending, or an eSIM to activate. */
@RunWith(RobolectricTestRunner::class)
class RoutingTest : AppTest() {

    /**
     * Every case starts from the same screen, so only the user's contract decides whether it stays
     * or moves on.
     */
    private fun landsOn(user: String, password: String, destination: Int) {
        val activity = startLoggedIn(user, password)
        activity.navController().navigate(R.id.pendingContractFragment)
        waitUntil { activity.destination() == destination }
    }

    @Test
    fun anActiveContractGoesToTheDashboard() = landsOn("anna.aktiv", "Sommer2024", R.id.dashboardFragment)

    @Test
    fun aPendingContractStaysOnItsScreen() = landsOn("petra.porting", "Herbst2024", R.id.pendingContractFragment)

    @Test
    fun anEsimNotActivatedGoesToTheActivation() = landsOn("paul.pending", "Winter2024", R.id.esimActivationFragment)
}
