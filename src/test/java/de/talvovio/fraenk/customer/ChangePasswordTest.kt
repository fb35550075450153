package de.talvovio.fraenk.customer

import android.widget.TextView
import app.databinding.ChangePasswordBinding
import app.databinding.CustomerDataBinding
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

    @Test
    fun theRulesShowWhatTheNewPasswordLacks() = openChangePassword().run {
        fun shownRules() = liveValidationView.all().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.toList()
        newPasswordField.type("anna.aktiv")
        assertEquals(listOf("Dein Passwort muss:", "12 bis 32 Zeichen lang sein", "sich von deinem Benutzernamen unterscheiden",
            "drei der Gruppen Kleinbuchstaben, Großbuchstaben, Ziffern und Sonderzeichen enthalten"), shownRules())

        newPasswordField.type("Fruehling-2025")
        assertEquals(emptyList<String>(), shownRules())
        assertFalse(submitButton.isEnabled)
        repeatPasswordField.type("Sommer2024")
        assertTrue(submitButton.isEnabled)
    }

    /** Paul's password: no other test uses him. */
    @Test
    fun theNewPasswordLogsIn() {
        openChangePassword("paul.pending", "Winter2024").run {
            newPasswordField.type("Fruehling-2025")
            repeatPasswordField.type("Winter2024")
            assertTrue(submitButton.isEnabled)
            tap(submitButton)
        }
        waitUntil { destination() == R.id.customerDataFragment && "Dein Passwort wurde geändert." in shownText() }
        login("paul.pending", "Fruehling-2025")
    }
}
