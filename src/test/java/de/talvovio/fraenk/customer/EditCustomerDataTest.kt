/*
 * Tests saving an edited address from the customer data screen. A helper opens the edit screen,
 * fills the inputs and taps save. Each test then follows where the save leads. An accepted address
 * goes back to customer data. A four-digit postal code shows a validation message. House number 2
 * leads to the address check screen, which lists proposals. Default zip and city keep the
 * address-check calls short.
 */
package de.talvovio.fraenk.customer

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AddressCheckBinding
import app.databinding.CustomerDataBinding
import app.databinding.EditCustomerDataBinding
import de.talvovio.fraenk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditCustomerDataTest : CustomerAppTest() {

    /** From my data to the edit screen; enters the address and saves. Anna's address is changed by this class only. */
    private fun saveAddress(street: String, houseNumber: String, zip: String = "10115", city: String = "Berlin") {
        openMyData()
        tap(binding<CustomerDataBinding>().editContactButton)
        waitUntil { destination() == R.id.editCustomerDataFragment }
        binding<EditCustomerDataBinding>().run {
            streetInput.type(street)
            birthdayInput.type(houseNumber)
            postalInput.type(zip)
            firstNameInput.type(city)
            tap(saveButton)
        }
    }

    @Test
    fun aKnownAddressIsSavedAndShownInMyData() {
        saveAddress("Musterweg", "7", "50667", "Köln")

        // The save completes asynchronously, so the test waits for the new street line. Only then
        // does it check the postal line and the confirmation.
        waitUntil { destination() == R.id.customerDataFragment && "Musterweg 7" in shownText() }
        assertTrue(listOf("50667 Köln", "Deine Daten wurden geändert.").all { it in shownText() })
    }

    @Test
    fun anInvalidZipShowsItsValidationMessage() {
        // Four digits, so validation keeps the user on the edit screen with its message.
        saveAddress("Hauptstraße", "3", "1011")

        waitUntil { "Bitte gib eine gültige Postleitzahl mit 5 Ziffern ein." in shownText() }
        assertEquals(R.id.editCustomerDataFragment, destination())
    }

    @Test
    fun theAddressCheckOffersProposalsAndSavesTheChosenOne() {
        saveAddress("Hauptstraße", "2")

        // This address goes to the address check instead of being saved directly.
        waitUntil { destination() == R.id.addressCheckFragment }
        val proposals = binding<AddressCheckBinding>().proposalList
        // Waits for exactly two proposal rows. The second row, index 1, is the one expected to
        // save as house number 3.
        waitUntil { proposals.childCount == 2 }
        tap(proposals.getChildAt(1))

        waitUntil { destination() == R.id.customerDataFragment && "Hauptstraße 3" in shownText() }
    }

    @Test
    fun theEnteredAddressIsSentAsTypedAndTheBackendRefusesIt() {
        saveAddress("Hauptstraße", "2")

        waitUntil { destination() == R.id.addressCheckFragment }
        // Taps the entry for the address as typed rather than a proposal, so it is sent unchanged.
        // The backend refuses it, which returns the user to the edit screen.
        tap(binding<AddressCheckBinding>().addressProposalBinding.proposalContainer)

        waitUntil { "Diese Adresse ist uns nicht bekannt. Bitte prüfe deine Eingabe." in shownText() }
        assertEquals(R.id.editCustomerDataFragment, destination())
    }
}
