/*
 * Changes the email through a mailed code. The test requests a code for the new address and reads
 * the code the backend recorded. It submits a code that cannot match and expects a refusal, then
 * submits the right one and expects customer data to show the new address.
 */
package de.talvovio.fraenk.customer

import app.databinding.CustomerDataBinding
import de.talvovio.fraenk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditEmailTest : CustomerAppTest() {

    @Test
    fun theMailedTokenChangesTheEmailAndAWrongOneIsRefused() {
        openMyData()
        tap(binding<CustomerDataBinding>().emailText)
        waitUntil { destination() == R.id.editEmailFragment }
        typeInto("anna.neu@example.org")
        tapText("Code anfordern")
        waitUntil { destination() == R.id.enterVerificationTokenFragment }
        val token = backend.lastMailToken("anna.neu@example.org")!!

        // Picks a code that cannot match: a token of 000000 gets 111111, and any other token gets
        // 000000.
        typeInto(if (token == "000000") "111111" else "000000")
        tapText("Bestätigen")
        waitUntil { "Der Code ist ungültig. Bitte prüfe deine Eingabe." in shownText() }
        assertEquals(R.id.enterVerificationTokenFragment, destination())

        typeInto(token)
        tapText("Bestätigen")
        waitUntil { destination() == R.id.customerDataFragment && "anna.neu@example.org" in shownText() }
    }
}
