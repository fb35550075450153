/*
 * Tests a customer whose eSIM is waiting for identification. One test opens the pending contract
 * screen and expects the identification texts. It then taps the single icon button and expects a
 * dialog showing the terms resource. The other test binds the eSIM service directly and asks it
 * for an activation code through an AIDL callback stub.
 */
package de.talvovio.fraenk.dashboard

import aidl.ActivationCodeCallback
import aidl.ActivationCodeServiceStub
import android.content.Intent
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.esim.ESimService
import de.talvovio.fraenk.shared.widgets.IconButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EsimActivationTest : AppTest() {

    @Test
    fun aRequiredLegitimationAsksForTheTerms() {
        val activity = startLoggedIn("paul.pending", "Winter2024")
        activity.navController().navigate(R.id.pendingContractFragment)
        waitUntil { activity.textViews(activity.getString(R.string.activate_esim_title_legi_required)).isNotEmpty() }
        assertEquals(1, activity.textViews("Identifizierung erforderlich").size)

        // single fails if the screen shows no icon button or more than one.
        activity.views(IconButton::class.java).single().performClick()
        idle()
        assertEquals(activity.getString(R.string.esim_legitimation_terms),
            ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun theServiceHandsTheActivationCodeToItsCaller() {
        startLoggedIn("paul.pending", "Winter2024")
        val binder = Robolectric.setupService(ESimService::class.java).onBind(Intent()) as ActivationCodeServiceStub
        // Starts as a non-null marker, so the null assertion proves the callback ran before it and
        // passed null.
        var received: String? = "none"
        binder.getActivationCode(object : ActivationCodeCallback.Stub() {
            override fun onActivationCode(activationCode: String?) { received = activationCode }
        })
        // an eSIM waiting for the legitimation has no activation code yet
        assertNull(received)
    }
}
