/*
 * Renders the onboarding step that links a PayPal account, reading the step label, button text,
 * payer summary and pending state from LiveData on the two view models. Tapping the primary button
 * sends a tracking event, then either starts a new PayPal authorization or emits an event to
 * continue with the stored account. When a payer summary is present, a divider, the summary and a
 * button to switch accounts also appear.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.ButtonState
import de.talvovio.fraenk.compose.components.FraenkDivider
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.components.primaryButton
import de.talvovio.fraenk.compose.components.secondaryButton
import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.compose.theme.BodyText
import de.talvovio.fraenk.compose.theme.HeadlineText
import de.talvovio.fraenk.compose.theme.SubtitleText
import de.talvovio.fraenk.shared.tracking.AdjustEventToken
import de.talvovio.fraenk.shared.tracking.AdjustParameterName
import theme.FraenkTheme

@Composable
fun AssociateWithPaypalScreen(
    viewModel: AssociateWithPaypalViewModel,
    onboardingViewModel: OnboardingViewModel
) {
    // The argument 4 is this screen's position, passed to the onboarding view model's step
    // description. Each LiveData starts from an empty or false initial value until it first emits.
    val currentStep by onboardingViewModel.stepDescription(4).observeAsState("")
    val buttonText by viewModel.buttonText.observeAsState("")
    val payerText by viewModel.payerText.observeAsState("")
    // While a request is pending, the primary button shows its loading state and the
    // change-account button is disabled.
    val pendingRequest by viewModel.pendingRequest.observeAsState(false)

    AppTheme {
        PaddedColumn(
            modifier = Modifier.verticalScroll(rememberScrollState())
        ) {
            BodyText(
                text = currentStep,
                modifier = Modifier
                    .testTag("associate with paypal step")
            )
            HeadlineText(
                text = stringResource(R.string.onboarding_associate_with_paypal_title),
                modifier = Modifier
                    .padding(top = FraenkTheme.spacing.medium)
                    .testTag("associate with paypal headline"),
            )
            SubtitleText(
                text = stringResource(R.string.onboarding_associate_with_paypal_subtitle),
                modifier = Modifier
                    .padding(top = FraenkTheme.spacing.medium)
                    .testTag("associate with paypal subtitle")
            )
            BodyText(
                text = stringResource(R.string.onboarding_associate_with_paypal_explanation),
                modifier = Modifier
                    .padding(top = FraenkTheme.spacing.medium)
                    .testTag("associate with paypal explanation")
            )

            // Blank text, including the initial empty value, hides the divider and the payer
            // summary.
            if (!payerText.isBlank()) {
                FraenkDivider()
                BodyText(
                    modifier = Modifier.testTag("associate with paypal payer text"),
                    text = payerText
                )
            }
            // Every tap sends the tracking event before the branch runs, tagged with an unsigned
            // contract status.
            primaryButton(
                buttonModifier = Modifier
                    .padding(top = FraenkTheme.spacing.extraLarge)
                    .testTag("associate with paypal continue button"),
                textModifier = Modifier
                    .testTag("associate with paypal continue button label"),
                label = buttonText,
                buttonState = if (pendingRequest) ButtonState.LOADING else ButtonState.ENABLED,
                onClick = {
                    viewModel.adjustTracker.trackEvent(
                        AdjustEventToken.TAP_CONNECT_PAYPAL,
                        mapOf(AdjustParameterName.CONTRACT_STATUS to "Unsigned"),
                        null
                    )
                    if (viewModel.onboardingData().payment.paypalAccount.value.isNullOrEmpty() ||
                        !viewModel.onboardingData().isPaypalAccountValid()
                    ) {
                        // Authorization starts when no PayPal account is stored or the stored one
                        // fails the onboarding data's validity check. For example, an empty
                        // account value short-circuits the condition, so the validity check never
                        // runs.
                        viewModel.startPayPalAuthorization()
                    } else {
                        // Otherwise the existing account is kept and the view model's events
                        // LiveData is set directly, so whatever observes it reacts to
                        // ContinueWithExistingAccount.
                        viewModel.events.value = AssociateWithPaypalViewModel.Event.ContinueWithExistingAccount
                    }
                }
            )
            if (!payerText.isBlank()) {
                // The change-account button starts the same authorization, which lets the user
                // replace an account even when the stored one is valid.
                secondaryButton(
                    buttonModifier = Modifier
                        .padding(top = FraenkTheme.spacing.large)
                        .align(Alignment.CenterHorizontally)
                        .testTag("associate with paypal change account"),
                    label = stringResource(R.string.onboarding_associate_with_paypal_change_account),
                    enabled = !pendingRequest,
                    onClick = {
                        viewModel.startPayPalAuthorization()
                    }
                )
            }
        }
    }
}
