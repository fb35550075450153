/*
 * Opens the customer data screen and waits until the name, address, user name and IBAN are all
 * shown. It then taps the payment update button and expects a VIEW intent whose URL lies under the
 * backend's approve path.
 */
package de.talvovio.fraenk.customer

import android.content.Intent
import app.databinding.CustomerDataBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomerDataTest : CustomerAppTest() {

    @Test
    fun showsMyDataAndRenewsPaypalThroughTheRedirect() {
        openMyData()

        // the payment data come after the customer
        waitUntil { listOf("Frau Anna Aktiv", "Hauptstraße 1", "10115 Berlin", "anna.aktiv", "DE89 3704 0044 0532 0130 00").all { it in shownText() } }

        tap(binding<CustomerDataBinding>().payPalUpdateButton)
        // Polls until the shadow activity records a started activity. nextStartedActivity also
        // removes that entry from the queue.
        val intent = waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.dataString!!.startsWith(backend.url + "paypal/approve/"))
    }
}
