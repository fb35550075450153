/*
 * Walks through the sign-up's input screens: the number to port, SEPA bank details, the address
 * with its check against proposals, the step labels, and a denied camera permission on the IBAN
 * scan. Each test reaches its screen with signUp and go, and feeds input through view bindings or
 * Compose. It then waits with at for the destination the app moves to, and reads the outcome from
 * the shared view model.
 */
package de.talvovio.fraenk.features.onboarding

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.databinding.AddressCheckBinding
import app.databinding.OnboardingBinding
import app.databinding.OnboardingBinding3
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.onboarding.mars.Provider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The sign-up's input steps: porting number, SEPA, address. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class OnboardingInputTest : AppTest() {

    private fun MainActivity.go(destination: Int) {
        navController().navigate(destination)
        waitUntil { navController().currentDestination?.id == destination }
    }

    /**
     * Unlike go, at does not navigate; it only waits until the app itself reaches the destination.
     */
    private fun MainActivity.at(destination: Int) = waitUntil { navController().currentDestination?.id == destination }

    /**
     * Taps the first Compose node whose test tag equals tag; first throws if no node carries that
     * tag.
     */
    private fun ComposeView.tapTag(tag: String) = tap(semanticsNodes.first { it.config.getOrNull(SemanticsProperties.TestTag) == tag })

    /** A SEPA payer's address step, filled in and submitted. */
    private fun MainActivity.enterAddress(street: String, houseNumber: String, zip: String, city: String) {
        // The payment provider is set before the address screen opens, so that screen starts in a
        // SEPA payer's state.
        sharedViewModel().selectPaymentProvider(PaymentProvider.SepaProvider("DE89370400440532013000", true), true)
        go(R.id.onboardingAddressFragment)
        // The edit texts are named by position, not by field. first takes the first name, third
        // the last name, second the e-mail address, sixth the street, fourth the house number,
        // fifth the postal code, and seventh the city.
        binding<OnboardingBinding>().run {
            firstOptionButton.performClick()
            firstEditText.setText("Erika")
            thirdEditText.setText("Muster")
            secondEditText.setText("erika.muster@example.org")
            sixthEditText.setText(street)
            fourthEditText.setText(houseNumber)
            fifthEditText.setText(zip)
            seventhEditText.setText(city)
            // The birthday goes in as eight digits through the Compose field embedded in the
            // layout.
            composeView.type("01011990")
            submitButton.performClick()
        }
    }

    @Test
    fun aFreePortingNumberLeadsOnToTheSimChoice() {
        val activity = signUp()
        activity.go(R.id.onboardingMnpInputFragment)
        // The provider is written into the current entry's SavedStateHandle under
        // selected_provider, the same key the provider list hands its choice back under.
        activity.navController().currentBackStackEntry!!.savedStateHandle["selected_provider"] = Provider("o2", "o2", type = 1)
        activity.binding<OnboardingBinding3>().run {
            phoneNumberInput.setText("015198765432")
            nextButton.performClick()
        }
        activity.at(R.id.onboardingSelectEsimFragment)
        // Continuing stores both the chosen provider and the typed number in the shared
        // mnpInConfiguration.
        assertEquals("o2", activity.sharedViewModel().mnpInConfiguration?.provider?.id)
        assertEquals("015198765432", activity.sharedViewModel().mnpInConfiguration?.msisdn)
    }

    @Test
    fun sepaRefusesAWrongCheckDigitAndTakesAValidIban() {
        val activity = signUp()
        activity.go(R.id.onboardingSepaInputFragment)
        val compose = activity.compose()
        // The authorisation switch is turned on first, so a refusal can come only from the IBAN
        // itself.
        compose.tapTag("sepa authorization switch")
        compose.type("DE88370400440532013000")
        compose.tapTag("sepa continue button")
        // The first IBAN fails validation: the error text appears and the SEPA screen stays
        // current.
        waitUntil { activity.textViews("Diese IBAN ist ungültig.").isNotEmpty() }
        assertEquals(R.id.onboardingSepaInputFragment, activity.navController().currentDestination?.id)

        compose.type("DE89370400440532013000")
        compose.tapTag("sepa continue button")
        // With the valid IBAN, the flow moves to the address step, and the selected SepaProvider
        // holds exactly that IBAN.
        activity.at(R.id.onboardingAddressFragment)
        val provider = activity.sharedViewModel().selectedPaymentProvider.value as PaymentProvider.SepaProvider
        assertEquals("DE89370400440532013000", provider.iban)
    }

    @Test
    fun aKnownAddressIsTakenAsEntered() {
        val activity = signUp()
        // This address is accepted as entered. The flow goes straight to credentials, with the
        // login name taken from the entered e-mail address.
        activity.enterAddress("Musterweg", "7", "50667", "Köln")
        activity.at(R.id.onboardingCredentialsFragment)
        assertEquals("erika.muster@example.org", activity.sharedViewModel().loginName.value)
    }

    @Test
    fun anAmbiguousAddressIsReplacedByTheChosenProposal() {
        val activity = signUp()
        // This address yields proposals, so the address check screen appears instead of
        // credentials.
        activity.enterAddress("Hauptstraße", "2", "10115", "Berlin")
        activity.at(R.id.addressCheckFragment)
        activity.binding<AddressCheckBinding>().proposalList.run {
            // The RecyclerView has view holders only once it has been laid out, so the test waits
            // until position 0 has one.
            waitUntil { findViewHolderForAdapterPosition(0) != null }
            findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        }
        activity.at(R.id.onboardingCredentialsFragment)
        // Picking the first proposal replaces the house number: the entered 2 becomes 1.
        assertEquals("1", activity.sharedViewModel().houseNumber.value)
    }

    @Test
    fun theInputStepsAreLabelled() {
        val activity = signUp()
        activity.go(R.id.onboardingSepaInputFragment)
        // The SEPA screen is drawn in Compose and shows step 4 of 8; the address screen uses views
        // and shows step 5.
        waitUntil { activity.compose().findByText("Schritt 4 von 8") != null }
        activity.go(R.id.onboardingAddressFragment)
        waitUntil { activity.textViews("Schritt 5 von 8").isNotEmpty() }
    }

    @Test
    fun aRefusedCameraLeadsFromTheIbanScanToItsExplanation() {
        val activity = signUp()
        activity.go(R.id.onboardingScanIbanFragment)
        // Opening the scan screen requests exactly the camera permission, and Robolectric's shadow
        // records that request.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())

        // The denial is fed back with the recorded request code, after which the app moves to the
        // camera explanation screen.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        activity.at(R.id.onboardingCameraPermissionFragment)
        waitUntil { activity.compose().findByText(activity.getString(R.string.onboarding_camera_permission_title)) != null }
    }
}
