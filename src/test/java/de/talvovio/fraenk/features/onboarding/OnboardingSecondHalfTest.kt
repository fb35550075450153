/*
 * Covers the later sign-up steps and whole orders: token verification, credential checks, consents
 * at checkout, an order with number porting, privacy choices, full SEPA and PayPal sign-ups, and
 * the pre-contractual PDF hint. reach seeds the shared view model with the data the earlier
 * screens gather and jumps to a destination. toCheckout adds login and password. toPaymentChoice
 * and orderFromTheAddress click through the real screens instead. The ordering tests end by
 * checking, through CustomerModel, the customer now logged in. Several tests read from or steer
 * the test backend held in backend.
 */
package de.talvovio.fraenk.features.onboarding

import android.text.Spanned
import android.text.style.ClickableSpan
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.databinding.AssociatePaypalBinding
import app.databinding.OnboardingBaseBinding
import app.databinding.OnboardingBinding
import app.databinding.OnboardingBinding2
import app.databinding.OnboardingCheckoutBinding
import app.databinding.OnboardingProductInfoBindingBase
import app.databinding.OnboardingSelectEsimBindingBase
import app.databinding.OnboardingSelectSimBinding
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.urbanairship.UAirship
import config.RemoteConfig
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.auth.AuthModel
import de.talvovio.fraenk.features.onboarding.mars.Provider
import de.talvovio.fraenk.features.onboarding.mars.RequestedMnpDate
import de.talvovio.fraenk.shared.models.CustomerModel
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class OnboardingSecondHalfTest : AppTest() {

    /** From the landing screen's "let's go" into the sign-up, then to [destination] with the earlier steps' data. */
    private fun reach(destination: Int, login: String, start: () -> MainActivity = { startApp() }): MainActivity {
        // start lets a test supply its own way of launching the activity; by default startApp is
        // used.
        val activity = signUp(start)
        // The fields are set directly on the shared view model instead of being filled in on the
        // earlier screens.
        activity.sharedViewModel().apply {
            salutation.setValue(1)
            firstName.setValue("Erika")
            lastName.setValue("Neu")
            street.setValue("Hauptstraße")
            houseNumber.setValue("5")
            zip.setValue("90402")
            city.setValue("Nürnberg")
            birthday.setValue(LocalDateContainer(LocalDate.of(1990, 5, 17), null))
            // The e-mail address is built from login, and the token test looks up the mailed token
            // under that same address.
            emailAddress.setValue("$login@example.org")
            // Adding a SEPA provider gives later steps a payment method that is already chosen.
            addPaymentProvider(PaymentProvider.SepaProvider("DE89370400440532013000", true), true)
        }
        activity.navController().navigate(destination)
        waitUntil { activity.navController().currentDestination?.id == destination }
        return activity
    }

    @Test
    fun aWrongTokenIsRefusedAndTheMailedOneLeadsToTheCredentials() {
        val email = "erika.token@example.org"
        val activity = reach(R.id.onboardingEnterVerificationTokenFragment, "erika.token")
        // Waits both for the backend to record a mailed token for this address and for the confirm
        // button, so the token read next exists and the screen accepts input.
        waitUntil { backend.lastMailToken(email) != null && activity.compose().findByText(activity.getString(R.string.onboarding_enter_verification_token_button)) != null }
        val token = backend.lastMailToken(email)!!
        val button = activity.getString(R.string.onboarding_enter_verification_token_button)

        // The wrong code is whichever of two fixed six-digit codes differs from the mailed one, so
        // the first attempt is refused whatever token was sent.
        activity.compose().type(if (token == "123456") "654321" else "123456")
        activity.compose().tap(activity.compose().findByText(button)!!)
        waitUntil { activity.textViews("Der Code ist ungültig. Bitte prüfe deine Eingabe.").isNotEmpty() }
        assertEquals(R.id.onboardingEnterVerificationTokenFragment, activity.navController().currentDestination?.id)

        // Entering the mailed token leads on to the credentials step.
        activity.compose().type(token)
        activity.compose().tap(activity.compose().findByText(button)!!)
        waitUntil { activity.navController().currentDestination?.id == R.id.onboardingCredentialsFragment }
    }

    @Test
    fun credentialRulesAreEnforcedLocallyAndByTheBackend() {
        val activity = reach(R.id.onboardingCredentialsFragment, "erika.login")
        // Although the field is named confirmPasswordInput, it takes the login name: each value
        // typed into it is judged through loginName's validation state.
        val binding = activity.binding<OnboardingBaseBinding>()
        val viewModel = activity.sharedViewModel()
        binding.passwordInput.setText("Sicher!Passwort123")

        // A too-short name is refused after one idle, without waiting for the backend.
        binding.confirmPasswordInput.setText("kurz")
        binding.actionButton.performClick()
        idle()
        assertNotNull(viewModel.loginName.validationState.value)

        // An existing user's name passes the local rules but is refused with the taken-name
        // message, and the screen stays.
        binding.confirmPasswordInput.setText("anna.aktiv")
        binding.actionButton.performClick()
        waitUntil { viewModel.loginName.validationState.value?.message == "Dieser Benutzername ist bereits vergeben." }
        assertEquals(R.id.onboardingCredentialsFragment, activity.navController().currentDestination?.id)

        // A new name passes both checks and leads on to checkout.
        binding.confirmPasswordInput.setText("erika.login")
        binding.actionButton.performClick()
        waitUntil { activity.navController().currentDestination?.id == R.id.onboardingCheckoutFragment }
    }

    /**
     * Stores login and password in the shared view model and opens checkout. Returns the checkout
     * binding only after the teaser product has loaded.
     */
    private fun MainActivity.toCheckout(login: String): OnboardingCheckoutBinding {
        sharedViewModel().loginName.setValue(login)
        sharedViewModel().password.setValue("Sicher!Passwort123")
        navController().navigate(R.id.onboardingCheckoutFragment)
        waitUntil { navController().currentDestination?.id == R.id.onboardingCheckoutFragment && sharedViewModel().teaserProduct.value != null }
        return binding()
    }

    @Test
    fun orderingWithoutBothConsentsIsRefused() {
        val activity = reach(R.id.onboardingProductInformationFragment, "erika.ohne")
        val binding = activity.toCheckout("erika.ohne")

        // Only the terms switch is turned on, so the order is refused. The refusal sets a
        // validation state on withdrawalAccepted, keeps the screen, and starts no request; a null
        // pending value also counts as none.
        binding.acceptTermsSwitch.performClick()
        binding.orderButton.performClick()
        idle()

        assertNotNull(activity.sharedViewModel().withdrawalAccepted.validationState.value)
        assertEquals(R.id.onboardingCheckoutFragment, activity.navController().currentDestination?.id)
        assertTrue(activity.sharedViewModel().pendingRequest.value != true)
    }

    @Test
    fun theOrderWithPortingCreatesTheCustomerWhomTheConfirmationLogsIn() {
        val activity = reach(R.id.onboardingProductInformationFragment, "erika.bestellt")
        // A porting configuration with an ASAP date turns this into an order that takes the number
        // along.
        activity.sharedViewModel().updateMnpInConfiguration(MnpInConfiguration("015198765432", Provider("o2", "o2", type = 1), RequestedMnpDate.ASAP))
        val binding = activity.toCheckout("erika.bestellt")
        // The push channel's tags are cleared first, so the later comparison sees only what this
        // order and login add.
        val pushTags = UAirship.shared().channel.tags.apply { clear() }

        binding.acceptTermsSwitch.performClick()
        binding.acceptWithdrawalSwitch.performClick()
        binding.orderButton.performClick()
        // Continuing from the confirmation logs the new customer in. The wait ends once the auth
        // state is true and the app is not on the login screen.
        waitUntil { activity.navController().currentDestination?.id == R.id.onboardingConfirmationFragment }

        activity.binding<OnboardingBinding2>().continueButton.performClick()
        waitUntil { dependency<AuthModel>().authState.value && activity.navController().currentDestination?.id != R.id.loginFragment }
        assertEquals("erika.bestellt", runBlocking { dependency<CustomerModel>().getCustomerForCurrentUser() }?.username)
        // Exactly one tag, added_account, has been set on the push channel.
        assertEquals(setOf("added_account"), pushTags)

        activity.navController().navigate(R.id.pendingContractFragment)
        // The pending contract screen reports the ordered porting and shows no error title.
        waitUntil { activity.textViews("Rufnummernmitnahme beauftragt").isNotEmpty() }
        assertTrue(activity.textViews(activity.getString(R.string.pending_contract_title_error)).isEmpty())
        assertTrue(activity.textViews("Telekom").isEmpty()) // no provider the order did not name
    }

    @Test
    fun thePrivacyChoicesAreStored() {
        val activity = reach(R.id.onboardingPrivacyFragment, "erika.privat")
        val compose = activity.compose()
        val analytics = activity.getString(R.string.onboarding_privacy_analytic_tracking_switch)
        // Only the analytics switch is tapped before allow-selected is pressed.
        waitUntil { compose.findByText(analytics) != null }

        compose.tap(compose.findByText(analytics)!!)
        compose.tap(compose.findByText(activity.getString(R.string.onboarding_privacy_allow_selected_button))!!)
        waitUntil { activity.navController().currentDestination?.id != R.id.onboardingPrivacyFragment }

        val store = dependency<SystemDataStore>()
        // The stored values are analytics consent true, marketing and push consent false, and the
        // policy version string "1".
        assertEquals(listOf(true, false, false, "1"), listOf(store.analyticsConsent.value, store.marketingConsent.value, store.pushConsent.value, store.policyVersion.value))
    }

    /**
     * Waits, without navigating, until the app reaches the destination.
     */
    private fun MainActivity.at(destination: Int) = waitUntil { navController().currentDestination?.id == destination }

    /**
     * Taps the Compose node showing the string resource id; !! fails the test if no such node is
     * shown.
     */
    private fun ComposeView.tapText(id: Int) = tap(findByText(context.getString(id))!!)

    /** From the landing screen's "let's go" through the product and SIM choices to the payment choice. */
    private fun toPaymentChoice(start: () -> MainActivity = { startApp() }): MainActivity {
        val activity = signUp(start)
        waitUntil { activity.textViews("10,00 €").isNotEmpty() }
        // After the product screen, the first option, which keeps no number, is chosen.
        activity.binding<OnboardingProductInfoBindingBase>().checkoutButton.performClick()
        activity.at(R.id.onboardingSelectMnpFragment)
        activity.binding<OnboardingSelectSimBinding>().run { firstText.performClick(); actionButton.performClick() }
        waitUntil { activity.navController().currentDestination?.id in listOf(R.id.onboardingSelectEsimFragment, R.id.onboardingPaymentSelectionFragment) }
        // The eSIM screen may be skipped, so it is answered with its second option only when it
        // appears.
        if (activity.navController().currentDestination?.id == R.id.onboardingSelectEsimFragment) {
            activity.binding<OnboardingSelectEsimBindingBase>().run { secondRadioButton.performClick(); actionButton.performClick() }
            activity.at(R.id.onboardingPaymentSelectionFragment)
        }
        return activity
    }

    /** The address step's birthday, the credentials' password, both consents of the checkout and the order. */
    private fun MainActivity.orderFromTheAddress(fill: OnboardingBinding.() -> Unit) {
        binding<OnboardingBinding>().run {
            // fill runs first, so a caller can both set the address fields and check what a
            // payment method prefilled.
            fill()
            // The birthday goes in as eight digits through the embedded Compose field.
            composeView.type("17051990")
            submitButton.performClick()
        }
        at(R.id.onboardingCredentialsFragment)
        // Only the password is entered; the login name is already set from the e-mail address
        // typed on the address screen.
        binding<OnboardingBaseBinding>().run {
            passwordInput.setText("Sicher!Passwort123")
            actionButton.performClick()
        }
        at(R.id.onboardingCheckoutFragment)
        // Both consents are switched on, since the checkout refuses the order without the
        // withdrawal consent.
        binding<OnboardingCheckoutBinding>().run {
            acceptTermsSwitch.performClick()
            acceptWithdrawalSwitch.performClick()
            orderButton.performClick()
        }
        at(R.id.onboardingConfirmationFragment)
        binding<OnboardingBinding2>().continueButton.performClick()
        // The flow ends once the new customer is logged in and the app has left the login screen.
        waitUntil { dependency<AuthModel>().authState.value && navController().currentDestination?.id != R.id.loginFragment }
    }

    @Test
    fun theWholeSignUpEndsWithTheNewCustomerLoggedIn() {
        val activity = toPaymentChoice()
        // The SEPA path runs through the real screens: choose SEPA, type the IBAN, turn on the
        // authorisation switch, then continue to the address.
        activity.compose().tapText(R.string.onboarding_choose_payment_provider_sepa)
        activity.compose().tapText(R.string.onboarding_choose_payment_provider_go_on)
        activity.at(R.id.onboardingSepaInputFragment)
        activity.compose().type("DE89370400440532013000")
        activity.compose().run { tap(semanticsNodes.first { it.config.getOrNull(SemanticsProperties.TestTag) == "sepa authorization switch" }) }
        activity.compose().tapText(R.string.onboarding_sepa_input_continue_button_text)
        activity.at(R.id.onboardingAddressFragment)
        activity.orderFromTheAddress {
            firstOptionButton.performClick()
            // The same positional field mapping as in the address step: first name, last name,
            // e-mail address, street, house number, postal code and city.
            listOf(firstEditText to "Erika", thirdEditText to "Ganz", secondEditText to "erika.ganz@example.org", sixthEditText to "Musterweg",
                fourthEditText to "7", fifthEditText to "50667", seventhEditText to "Köln").forEach { (edit, text) -> edit.setText(text) }
        }
        // The logged-in customer's last name matches the one typed in, so the order carried the
        // entered data.
        assertEquals("Ganz", runBlocking { dependency<CustomerModel>().getCustomerForCurrentUser() }?.lastName)
    }

    @Test
    fun paypalIsAuthorisedOnItsPageAndThePayersDataGoOnToTheOrder() {
        // The controller is kept so the test can later pause and resume the same activity; setup
        // drives it to resumed, and idle lets pending work run.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = toPaymentChoice { controller.setup().get().also { idle() } }
        activity.compose().tapText(R.string.onboarding_choose_payment_provider_paypal)
        activity.compose().tapText(R.string.onboarding_choose_payment_provider_go_on)
        activity.at(R.id.onboardingAssociateWithPaypalFragment)

        activity.binding<AssociatePaypalBinding>().iconButton.performClick()
        // Tapping the PayPal button starts an activity whose data path marks the approval page;
        // peek leaves that activity queued.
        waitUntil { shadowOf(activity).peekNextStartedActivity()?.data?.path?.startsWith("/paypal/approve/") == true }
        // The backend is told that the payment was approved, as a user would do on that page.
        backend.approvePaypal()
        // Pausing and resuming brings the app back to the foreground after the external page,
        // after which the flow returns to the payment selection.
        controller.pause().resume()
        activity.at(R.id.onboardingPaymentSelectionFragment)

        // Choosing PayPal again now leads to the address step rather than to the association
        // screen.
        activity.compose().tapText(R.string.onboarding_choose_payment_provider_paypal)
        activity.compose().tapText(R.string.onboarding_choose_payment_provider_go_on)
        activity.at(R.id.onboardingAddressFragment)
        activity.orderFromTheAddress {
            // Before anything is typed, the first name, last name, street and postal code are
            // already filled in with the payer's data.
            assertEquals(listOf("Petra", "Paypal", "Musterweg", "50667"), listOf(firstEditText, thirdEditText, sixthEditText, fifthEditText).map { it.text.toString() })
            firstOptionButton.performClick()
        }
        val customer = runBlocking { dependency<CustomerModel>().getCustomerForCurrentUser() }
        assertEquals("Paypal", customer?.lastName)
    }

    @Test
    fun thePreContractualPdfIsCachedAndHandedOnFromTheHintsLinkWhenTheRemoteConfigShowsIt() {
        // Publishes the hint flag in the remote config. The finally block clears the published
        // values, so other tests see no leftover flag.
        FirebaseRemoteConfig.getInstance().remote["show_vvi_hint"] = true
        dependency<RemoteConfig>().initialize() // the app fetches the published value, as at its next start
        try {
            val activity = reach(R.id.onboardingProductInformationFragment, "erika.vvi")
            waitUntil { activity.sharedViewModel().teaserProduct.value != null }
            // The hint text view belongs to the checkout screen and is waited for until it is
            // shown.
            val hint = activity.toCheckout("erika.vvi").vviHintText
            waitUntil { hint.isShown }

            (hint.text as Spanned).getSpans(0, hint.text.length, ClickableSpan::class.java).single().onClick(hint)
            waitUntil { shadowOf(activity).peekNextStartedActivity()?.type == "application/pdf" }

            // The PDF handed on is first written to a vvi folder in the app's cache and starts
            // with the PDF signature.
            val pdf = File(activity.cacheDir, "vvi/vertragliche Pflichtinformationen.pdf")
            assertEquals("%PDF", pdf.readText().take(4))
        } finally {
            FirebaseRemoteConfig.getInstance().remote.clear()
        }
    }
}
