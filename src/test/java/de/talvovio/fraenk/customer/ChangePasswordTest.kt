/*
 * Tests the change-password screen, which is reached by tapping the user name on the customer data
 * screen. A helper opens that screen for a given account and returns its binding. Fields are found
 * as a user finds them, by the visible text-input layout whose hint matches. One test walks
 * through the live password rules and the submit button's enabled state; the other changes a
 * password and then logs in with the new one.
 */
package de.talvovio.fraenk.customer

import android.widget.TextView
import app.databinding.ChangePasswordBinding
import app.databinding.CustomerDataBinding
import com.google.android.material.textfield.TextInputLayout
import de.talvovio.fraenk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest : CustomerAppTest() {

    /** From the user name on my data. */
    private fun openChangePassword(user: String = "anna.aktiv", password: String = "Sommer2024"): ChangePasswordBinding {
        openMyData(user, password)
        tap(binding<CustomerDataBinding>().usernameText)
        waitUntil { destination() == R.id.changePasswordFragment }
        return binding()
    }

    /** The field under the shown hint, as a user finds it. */
    private fun ChangePasswordBinding.field(hint: String) =
        root.all().filterIsInstance<TextInputLayout>().single { it.isShown && it.hint.toString() == hint }.editText!!

    @Test
    fun theRulesShowWhatTheNewPasswordLacks() = openChangePassword().run {
        // Collects the visible texts under the validation view in tree order, header included. An
        // empty list means no rule is unmet.
        fun shownRules() = liveValidationView.all().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.toList()
        // Using the user name as the password leaves the header and three unmet rules on screen.
        field("Neues Passwort").type("anna.aktiv")
        assertEquals(listOf("Dein Passwort muss:", "12 bis 32 Zeichen lang sein", "sich von deinem Benutzernamen unterscheiden",
            "drei der Gruppen Kleinbuchstaben, Großbuchstaben, Ziffern und Sonderzeichen enthalten"), shownRules())

        field("Neues Passwort").type("Fruehling-2025")
        // A complete new password clears every rule, yet submit stays disabled until the current
        // password is also filled in.
        assertEquals(emptyList<String>(), shownRules())
        assertFalse(submitButton.isEnabled)
        field("Aktuelles Passwort").type("Sommer2024")
        assertTrue(submitButton.isEnabled)
    }

    /** Paul's password: no other test uses him. */
    @Test
    fun theNewPasswordLogsIn() {
        openChangePassword("paul.pending", "Winter2024").run {
            field("Neues Passwort").type("Fruehling-2025")
            field("Aktuelles Passwort").type("Winter2024")
            assertTrue(submitButton.isEnabled)
            tap(submitButton)
        }
        waitUntil { destination() == R.id.customerDataFragment && "Dein Passwort wurde geändert." in shownText() }
        // Logging in with the changed password is the last step; no assertion follows it.
        login("paul.pending", "Fruehling-2025")
    }
}
