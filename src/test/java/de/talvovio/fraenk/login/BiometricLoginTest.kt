/*
 * Tests fingerprint login end to end. With the fingerprint device installed, a password login
 * offers to store the password, and a touch stores it encrypted and reaches the dashboard. A later
 * visit to login then prompts at once and logs in by touch alone. The keystore provider is removed
 * after each test so that other tests run without it.
 */
package de.talvovio.fraenk.login

import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BiometricLoginTest : AppTest() {

    @After
    fun removeFingerprintDevice() = FingerprintDevice.uninstall()

    @Test
    fun theStoredPasswordLogsInWithTheFingerprint() {
        FingerprintDevice.install()
        val systemData = SystemDataStore(RuntimeEnvironment.getApplication())
        systemData.evriLio.value = true
        val activity = startApp()
        activity.navController().navigate(R.id.loginFragment)
        idle()

        // after the login the app offers to keep the password behind the fingerprint
        activity.login("anna.aktiv", "Sommer2024")
        waitUntil { FingerprintDevice.prompting() }
        FingerprintDevice.touch(activity)
        waitUntil { activity.destination() == R.id.dashboardFragment }
        // The stored value must exist and must not contain the password in plain text.
        assertFalse(systemData.encryptedPassword.value.isNullOrEmpty())
        assertFalse(systemData.encryptedPassword.value!!.contains("Sommer2024"))

        // a later login: the fingerprint alone
        activity.navController().navigate(R.id.loginFragment)
        waitUntil { FingerprintDevice.prompting() }
        // The prompt appears on the login screen before any password has been entered.
        assertEquals(R.id.loginFragment, activity.destination())
        FingerprintDevice.touch(activity)
        waitUntil { activity.destination() == R.id.dashboardFragment }
    }
}
