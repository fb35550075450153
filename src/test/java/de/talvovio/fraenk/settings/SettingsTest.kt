/*
 * Opens the settings screen for a logged-in user and checks its links to the licences, privacy and
 * web pages, its logout and its biometric login switch. settings() logs in and may seed a stored
 * encrypted password, which the biometric switch shows as on. It then opens the screen and waits
 * for it. click() taps the one view with a label and drains the looper.
 */
package de.talvovio.fraenk.settings

import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.widget.TextView
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.fraenk.dashboard.startLoggedIn
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.fraenk.features.settings.SettingsPermanentLoginDisabledDialog
import de.talvovio.injection.Injector
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {

    /**
     * A getter, so each read uses a fresh SystemDataStore on the application.
     */
    private val systemDataStore get() = SystemDataStore(RuntimeEnvironment.getApplication())

    private fun settings(storedPassword: String? = null): MainActivity {
        val activity = startLoggedIn("anna.aktiv", "Sommer2024")
        // Written after login and before the screen opens, so the switch is drawn with a stored
        // password.
        storedPassword?.let { Injector.get().get<SystemDataStore>().encryptedPassword.value = it }
        activity.navController().navigate(R.id.settingsFragment)
        waitUntil { activity.textViews("Einstellungen").isNotEmpty() }
        return activity
    }

    private fun MainActivity.click(text: String) {
        // single() fails unless exactly one view carries the text.
        textViews(text).single().performClick()
        idle()
    }

    @Test
    fun linksLeadToLicencesPrivacyAndTheWebPages() {
        val activity = settings()

        activity.click("Lizenzen")
        assertEquals(R.id.licensesFragment, activity.navController().currentDestination?.id)
        assertTrue(activity.shownTexts().any { it.startsWith("App-Version 1.7.5") })

        activity.navController().popBackStack()
        // Returns to the settings screen before the next label is looked up.
        idle()
        activity.click("AGB")
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The web page opens as an ACTION_VIEW intent whose URL carries utm parameters naming the
        // app, the settings screen and the entry.
        assertEquals("https://www.provider.example/agb?utm_source=app&utm_medium=settings&utm_content=AGB", page.dataString)

        activity.click("Datenschutz")
        assertEquals(R.id.privacyFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun logoutEndsTheSessionOnTheLoginScreen() {
        val activity = settings()

        activity.click("Abmelden")

        assertEquals(R.id.loginFragment, activity.navController().currentDestination?.id)
        // Navigation has already reached the login screen; the test waits for the auth state to
        // turn false instead of asserting it at once.
        waitUntil { !Injector.get().get<AuthModel>().authState.value }
    }

    private fun MainActivity.biometricsSwitch() = textViews(getString(R.string.settings_biometrics_switch)).single() as SwitchCompat

    @Test
    fun biometricLoginIsSwitchedOnByEnteringThePasswordAgain() {
        val activity = settings()

        activity.biometricsSwitch().performClick()
        idle()

        // Switching on does not toggle at once; it first asks for the password again.
        assertEquals(R.id.reauthenticationFragment, activity.navController().currentDestination?.id)
    }

    @Test
    fun biometricLoginWithoutFingerprintLeadsToTheDeviceSettings() {
        // Set before settings(), so the biometric check finds no usable biometrics.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        val activity = settings()
        val switch = activity.biometricsSwitch()

        switch.performClick()
        idle()

        assertFalse(switch.isChecked)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button of the dialog leads to the system security settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun switchingTheBiometricLoginOffForgetsThePassword() {
        val activity = settings(storedPassword = "c2VjcmV0")
        val switch = activity.biometricsSwitch()
        // On at the start because settings() stored a password.
        assertTrue(switch.isChecked)

        switch.performClick()
        idle()

        // Switching off clears the stored password to an empty string.
        assertEquals("", systemDataStore.encryptedPassword.value)
        assertFalse(switch.isChecked)
        // The confirmation dialog is the only child fragment of the fragment that holds the
        // switch.
        val dialog = FragmentManager.findFragment<Fragment>(switch).childFragmentManager.fragments.single() as SettingsPermanentLoginDisabledDialog
        assertEquals(activity.getString(R.string.dialog_settings_permanent_login_disabled_headline), dialog.requireView().findViewById<TextView>(R.id.dialog_settings_permanent_login_disabled_headline).text.toString())
    }
}
