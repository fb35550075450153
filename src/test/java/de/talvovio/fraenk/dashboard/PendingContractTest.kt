/*
 * Tests the pending contract screen for a customer whose number porting was refused. Retrying
 * while the screen's switch is off leaves the refusal in place. Once the switch is on, retrying
 * leads to the porting-ordered state, hides the retry button and removes the error title. Tapping
 * the logout text empties the stored auth tokens.
 */
package de.talvovio.fraenk.dashboard

import androidx.appcompat.widget.SwitchCompat
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.R
import de.talvovio.fraenk.shared.widgets.IconButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import userdata.UserDataStore

@RunWith(RobolectricTestRunner::class)
class PendingContractTest : AppTest() {

    @Test
    fun aRefusedPortingIsRetriedOnceThePreviousContractIsTerminated() {
        val activity = startLoggedIn("petra.porting", "Herbst2024")
        activity.navController().navigate(R.id.pendingContractFragment)
        waitUntil { activity.textViews("Rufnummernmitnahme abgelehnt").isNotEmpty() }
        // The referral text loads separately, so the test waits for it as well.
        waitUntil { activity.textViews("Empfiehl fraenk schon jetzt und erhalte 10 €.").isNotEmpty() }

        val retry = activity.views(IconButton::class.java).single()
        // The switch is still off, so this retry is expected to change nothing.
        retry.performClick()
        idle()
        assertEquals(1, activity.textViews("Rufnummernmitnahme abgelehnt").size)

        activity.views(SwitchCompat::class.java).single().isChecked = true
        retry.performClick()
        waitUntil { activity.textViews("Rufnummernmitnahme beauftragt").isNotEmpty() }
        assertTrue(!retry.isShown)
        assertTrue(activity.textViews(activity.getString(R.string.pending_contract_title_error)).isEmpty())
    }

    @Test
    fun theLogoutEndsTheSession() {
        val activity = startLoggedIn("petra.porting", "Herbst2024")
        activity.navController().navigate(R.id.pendingContractFragment)
        waitUntil { activity.textViews("Rufnummernmitnahme abgelehnt").isNotEmpty() }
        activity.textViews(activity.getString(R.string.pending_contract_logout)).single().performClick()
        // Done once the first value of the stored token pair reads empty.
        waitUntil { UserDataStore(activity).getAuthTokens().first.isEmpty() }
    }
}
