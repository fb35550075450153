/*
 * Collects LiveData from the checkout, onboarding and payment view models as Compose state, turns
 * the user's personal details into a fixed list of summary rows, and renders everything in a
 * themed, vertically scrolling padded column. The column's content is a separate object. It
 * receives the state holders themselves rather than their values, together with the view models,
 * the host view and the context. That lets user actions inside it reach the view models, open
 * dialogs and start requests.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.Transformations
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.theme.ThemeWrapper
import formatting.DateFormatter
import summary.CheckoutSummaryItem

@Composable
fun OnboardingCheckoutScreen(
    viewModel: OnboardingCheckoutViewModel,
    onboardingViewModel: OnboardingViewModel,
    paymentViewModel: PaymentViewModel,
) {
    // Each observeAsState call subscribes while this composable stays in composition and yields
    // its argument until the LiveData delivers a value. Calls without an argument start from the
    // LiveData's current value, which may be null.
    val currentStep = onboardingViewModel.currentStep(8).observeAsState("")
    val isProcessing = onboardingViewModel.isProcessing.observeAsState(false)

    val contingents = viewModel.contingents.observeAsState("")
    val productBadge = viewModel.productBadge.observeAsState()
    val selectedOptionsUsps = viewModel.selectedOptionsUsps.observeAsState()
    val uspsOfSelectedOptions = viewModel.uspsOfSelectedOptions.observeAsState()
    val appliedCoupon = onboardingViewModel.appliedCoupon.observeAsState()
    val enteredCouponCode = onboardingViewModel.enteredCoupon.observeAsState()
    val contractAndGeneralInformation = viewModel.contractAndGeneralInformation.observeAsState()
    val productName = viewModel.productName.observeAsState()
    val agbOptIn = onboardingViewModel.agb.valueIsChecked.observeAsState(false)
    // whether an AGB text is present
    val agbText = Transformations.map(onboardingViewModel.agb.text) { it != null }.observeAsState(false)
    val withdrawalOptIn = onboardingViewModel.withdrawal.valueIsChecked.observeAsState(false)
    // whether a withdrawal text is present
    val withdrawalText = Transformations.map(onboardingViewModel.withdrawal.text) { it != null }.observeAsState(false)
    val paymentDataText = paymentViewModel.addressText.observeAsState()
    val paymentDataOverlayText = paymentViewModel.addressAdditionalText.observeAsState()
    val paymentProvider = paymentViewModel.currentProvider.observeAsState()

    // The view and context are read here and passed down because the content's handlers run
    // outside composition, where CompositionLocal values cannot be read.
    val view = LocalView.current
    val activity = LocalContext.current

    // The list is built once per entry into composition and has no keys, so later changes to
    // userProperties do not update these rows. The name and email rows stay null when
    // userProperties is null. The street and city rows join two fields with a space: zip "10115"
    // and city "Berlin" give "10115 Berlin".
    val userInfoItems = remember {
        listOf(
            CheckoutSummaryItem(
                onboardingViewModel.userProperties?.let { "${it.firstname} ${it.lastname}" },
                R.string.onboarding_checkout_name,
                "checkout full name",
            ),
            CheckoutSummaryItem(
                "${onboardingViewModel.userProperties?.street} ${onboardingViewModel.userProperties?.houseNumber}",
                R.string.onboarding_checkout_street,
                "checkout street and housenumber",
            ),
            CheckoutSummaryItem(
                "${onboardingViewModel.userProperties?.zip} ${onboardingViewModel.userProperties?.city}",
                R.string.onboarding_checkout_city,
                "checkout city and zip",
            ),
            CheckoutSummaryItem(
                onboardingViewModel.userProperties?.email,
                R.string.onboarding_checkout_mail_address,
                "checkout email address",
            ),
            CheckoutSummaryItem(
                DateFormatter.formatForDisplay(onboardingViewModel.userProperties?.birthday),
                R.string.onboarding_checkout_birthday,
                "checkout birthday",
            ),
        )
    }

    ThemeWrapper {
        // rememberScrollState keeps the scroll position across recompositions.
        PaddedColumn(
            modifier = Modifier
                .verticalScroll(rememberScrollState()),
            content = OnboardingCheckoutScreenOnboardingCheckoutScreenClosure1x1(
                onboardingViewModel,
                userInfoItems,
                viewModel,
                currentStep,
                contingents,
                uspsOfSelectedOptions,
                view,
                appliedCoupon,
                enteredCouponCode,
                selectedOptionsUsps,
                productBadge,
                contractAndGeneralInformation,
                productName,
                paymentDataText,
                paymentDataOverlayText,
                activity,
                agbOptIn,
                isProcessing,
                agbText,
                withdrawalOptIn,
                withdrawalText,
                paymentProvider,
            ),
        )
    }
}
