/*
 * Drives the first part of the sign-up flow: product information, coupon entry, option details,
 * the number-porting decision, provider choice, SIM choice, payment choice and step labels. Most
 * tests start with signUp and jump straight to a destination through go, which navigates and waits
 * until the controller reports that destination. They then act on view bindings or on Compose
 * nodes. One test instead builds the porting-input view model by hand from injected dependencies
 * and checks the error it emits.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.res.Resources
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import app.databinding.OnboardingNumberBinding
import app.databinding.OnboardingProductInfoBindingBase
import app.databinding.OnboardingSelectEsimBindingBase
import app.databinding.OnboardingSelectSimBinding
import androidx.lifecycle.SavedStateHandle
import datastore.SystemDataStore
import de.talvovio.fraenk.AppTest
import de.talvovio.fraenk.MainActivity
import de.talvovio.fraenk.R
import de.talvovio.fraenk.features.mnpin.MnpInModel
import de.talvovio.fraenk.features.onboarding.mars.Provider
import de.talvovio.fraenk.features.onboarding.optiondetails.OptionDetails
import navargs.OptionDetailsArgs
import onboarding.OnboardingUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * All tests run on a screen configuration 400dp wide and 2000dp tall.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class OnboardingFirstHalfTest : AppTest() {

    /**
     * go returns only after the controller reports the requested destination, so later binding and
     * view lookups see that screen; args carries the destination's arguments.
     */
    private fun MainActivity.go(destination: Int, args: android.os.Bundle? = null) {
        navController().navigate(destination, args)
        waitUntil { navController().currentDestination?.id == destination }
    }

    @Test
    fun productInformationShowsTheTariffAndLeadsToTheNumberDecision() {
        val activity = signUp()
        // The price text appearing shows that the tariff has loaded. The data volume is matched
        // with contains, so it may sit inside a longer text.
        waitUntil { activity.textViews("10,00 €").isNotEmpty() }
        assertTrue(activity.views().filterIsInstance<TextView>().any { it.text.contains("15 GB Datenvolumen") })

        activity.binding<OnboardingProductInfoBindingBase>().checkoutButton.performClick()
        waitUntil { activity.navController().currentDestination?.id == R.id.onboardingSelectMnpFragment }
    }

    @Test
    fun aValidCouponIsAppliedAndAnInvalidOneShowsItsError() {
        val activity = signUp()
        waitUntil { activity.textViews("10,00 €").isNotEmpty() }

        // The dialog starts with the couponCode argument as its code, so the first continue
        // submits that invalid code. The refusal shows the invalid-code message and leaves the
        // dialog as the current destination.
        activity.go(R.id.couponCodeDialog, bundleOf("couponCode" to "FALSCH"))
        val sheet = activity.binding<OnboardingNumberBinding>()
        sheet.continueButton.performClick()
        // The message view is searched from the window's root view, since it is not inside the
        // sheet's own layout.
        waitUntil { sheet.root.rootView.findViewById<TextView>(R.id.user_message_text)?.text == "Dieser Gutscheincode ist leider ungültig." }
        assertEquals(R.id.couponCodeDialog, activity.navController().currentDestination?.id)

        // A valid code closes the dialog back to product information, is stored in the coupon
        // preference, and shows its discount on the product screen.
        sheet.numberInput.setText("SOMMER5")
        sheet.continueButton.performClick()
        waitUntil { activity.navController().currentDestination?.id == R.id.onboardingProductInformationFragment }
        assertEquals("SOMMER5", SystemDataStore(activity).couponCodePref.value)
        waitUntil { activity.textViews("5 € Rabatt").isNotEmpty() }
    }

    @Test
    fun optionDetailsShowTheOption() {
        val activity = signUp()
        val details = OptionDetails("Roaming Plus", listOf("1 GB in der Schweiz"), listOf("Gilt 30 Tage."))
        // The details travel as a navigation argument bundle built by OptionDetailsArgs.
        activity.go(R.id.onboardingOptionDetailsFragment, OptionDetailsArgs(details).toBundle())
        // The screen is drawn in Compose, so its text is searched in the last shown ComposeView
        // rather than among TextViews.
        val compose = activity.views().filterIsInstance<ComposeView>().last { it.isShown }
        waitUntil { compose.findByText("Roaming Plus") != null }
        assertTrue(compose.findByText("Gilt 30 Tage.") != null)
    }

    @Test
    fun keepingNoNumberLeadsOnWithoutPorting() {
        val activity = signUp()
        activity.go(R.id.onboardingSelectMnpFragment)
        // The assertion below shows that the first option keeps no number. After continuing, the
        // flow goes either to the eSIM choice or straight to payment, so both destinations are
        // accepted.
        activity.binding<OnboardingSelectSimBinding>().firstText.performClick()
        activity.binding<OnboardingSelectSimBinding>().actionButton.performClick()
        waitUntil {
            activity.navController().currentDestination?.id in
                listOf(R.id.onboardingSelectEsimFragment, R.id.onboardingPaymentSelectionFragment)
        }
        assertTrue(!activity.sharedViewModel().isMnpIn())
    }

    @Test
    fun aPortingNumberOfAnExistingContractIsRefused() {
        SystemDataStore(RuntimeEnvironment.getApplication()).evriLio.value = true
        // Only startApp is run here, because this test builds the view model itself instead of
        // navigating to its screen.
        startApp()
        val resources = dependency<Resources>()
        val viewModel = OnboardingMnpInputViewModel(
            SavedStateHandle(), dependency<ProvidersModel>(), resources, dependency<OnboardingTracking>(), dependency<MnpInModel>()
        )
        viewModel.selectedProvider.value = Provider("vodafone", "Vodafone", type = 1)
        viewModel.msisdn.liveData.value = "015112345678"
        // An empty forever-observer makes the source LiveData active, so values derived from it
        // stay up to date before continueFromMnpInput reads them.
        viewModel.mnpProviderName.getSource().observeForever { }
        viewModel.continueFromMnpInput()
        // No navigation happens here. Continuing emits an ErrorState, and its message must equal
        // the not-allowed string resource.
        waitUntil { viewModel.dialogEvents.value != null }
        val state = viewModel.dialogEvents.value as OnboardingUiState.ErrorState
        assertEquals(resources.getString(R.string.onboarding_mnp_msisdn_is_not_allowed), state.errorMessage)
    }

    @Test
    fun aProviderChosenFromTheListIsHandedBack() {
        val activity = signUp()
        activity.go(R.id.onboardingSelectMnpFragment)
        val providers = arrayOf(Provider("vodafone", "Vodafone", type = 1), Provider("o2", "o2", type = 1))
        // The provider list receives the providers array as its argument. A row is tapped through
        // the parent of its name text, which returns the flow to the porting screen.
        activity.go(R.id.onboardingMnpProvidersFragment, bundleOf("providers" to providers))
        waitUntil { activity.textViews("o2").isNotEmpty() }
        (activity.textViews("o2").first().parent as View).performClick()
        waitUntil { activity.navController().currentDestination?.id == R.id.onboardingSelectMnpFragment }
        // After returning, the current entry is the porting screen, and the chosen provider is
        // found in its SavedStateHandle under selected_provider.
        val selected = activity.navController().currentBackStackEntry!!.savedStateHandle.get<Provider>("selected_provider")
        assertEquals("o2", selected?.id)
    }

    @Test
    fun theSimChoiceIsKeptAndLeadsToThePaymentChoice() {
        val activity = signUp()
        activity.go(R.id.onboardingSelectEsimFragment)
        // Choosing the fourth option and continuing leaves esimSelected set in the shared view
        // model, which outlives the screen.
        activity.binding<OnboardingSelectEsimBindingBase>().fourthOptionText.performClick()
        activity.binding<OnboardingSelectEsimBindingBase>().actionButton.performClick()
        waitUntil { activity.navController().currentDestination?.id == R.id.onboardingPaymentSelectionFragment }
        assertTrue(activity.sharedViewModel().esimSelected)
    }

    @Test
    fun thePaymentChoiceLeadsToPaypal() {
        val activity = signUp()
        activity.go(R.id.onboardingPaymentSelectionFragment)
        val compose = activity.views().filterIsInstance<ComposeView>().last { it.isShown }
        // The payment choice is a Compose screen. The test selects PayPal by its label, then taps
        // the go-on button, which leads to the PayPal association screen.
        waitUntil { compose.findByText(activity.getString(R.string.onboarding_choose_payment_provider_paypal)) != null }
        compose.tap(compose.findByText(activity.getString(R.string.onboarding_choose_payment_provider_paypal))!!)
        compose.tap(compose.findByText(activity.getString(R.string.onboarding_choose_payment_provider_go_on))!!)
        waitUntil { activity.navController().currentDestination?.id == R.id.onboardingAssociateWithPaypalFragment }
    }

    @Test
    fun theStepsAreLabelled() {
        val activity = signUp()
        activity.go(R.id.onboardingSelectEsimFragment)
        // The labels count eight steps: the eSIM choice is step 2 and the Compose payment screen
        // is step 3.
        waitUntil { activity.textViews("Schritt 2 von 8").isNotEmpty() }
        activity.go(R.id.onboardingPaymentSelectionFragment)
        val compose = activity.views().filterIsInstance<ComposeView>().last { it.isShown }
        waitUntil { compose.findByText("Schritt 3 von 8") != null }
    }
}
