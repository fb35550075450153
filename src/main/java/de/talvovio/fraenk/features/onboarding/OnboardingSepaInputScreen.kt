/*
 * Builds the onboarding step that collects an IBAN, an optional BIC and a SEPA authorization
 * switch, using state held in OnboardingSepaInputViewModel. The IBAN is kept locally as a saveable
 * TextFieldValue that is seeded once from the view model, and each edit is cleaned and then pushed
 * back through setIban. The BIC and the authorization are read from view-model LiveData and
 * written back with setBic and sepaAuthorization.update. The showBic flag decides whether the BIC
 * field appears and which keyboard action the IBAN field offers. While requestPending is true,
 * every input is disabled and the continue button shows its loading state.
 */
package de.talvovio.fraenk.features.onboarding

import android.content.pm.PackageManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.ButtonState
import de.talvovio.fraenk.compose.components.FraenkSimpleSwitchGroup
import de.talvovio.fraenk.compose.components.FraenkTextInput
import de.talvovio.fraenk.compose.components.FraenkTextInputString
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.components.primaryFilledButton
import de.talvovio.fraenk.compose.components.secondaryButton
import de.talvovio.fraenk.compose.theme.TextBook
import de.talvovio.fraenk.compose.theme.TextBookBlack
import input.InputFormat
import keyboard.KeyboardUtils
import kotlin.text.Regex
import theme.Dimensions

@Composable
fun OnboardingSepaInputScreen(
    viewModel: OnboardingSepaInputViewModel,
    onboardingViewModel: OnboardingViewModel
) {
    // Starting from an empty string means the step label is blank on the first frame until the
    // LiveData emits.
    val currentStep = onboardingViewModel.stepLabel(4).observeAsState("")
    // Holding a TextFieldValue here, not just a string, keeps cursor and selection. The Saver lets
    // it survive configuration changes. The view model's iban is read only for the initial value,
    // so later changes to it do not reach this field.
    var iban by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(viewModel.iban.value))
    }
    // Observed without an initial value, so this can be null until the view model emits; the
    // switch below treats null as off.
    val sepaAuthorized by viewModel.sepaAuthorization.state.observeAsState()
    // Kept as a State object rather than a delegate so that the focus and keyboard lambdas read
    // showBic.value at the moment they run.
    val showBic = viewModel.showBic.observeAsState(false)
    val bic by viewModel.bicField.state.observeAsState("")

    val focusManager = LocalFocusManager.current
    val view = LocalView.current
    // This one flag disables all three inputs and switches the button to loading, so the user
    // cannot edit values while a request is in flight.
    val requestPending = viewModel.requestPending.observeAsState(false)

    // The bottom padding equals the navigation bar inset, so the continue button can be scrolled
    // clear of the system navigation bar.
    PaddedColumn(
        // tapping anywhere outside the inputs clears the focus
        modifier = Modifier
            .clickable { focusManager.clearFocus(false) }
            .verticalScroll(rememberScrollState())
            .padding(bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()),
    ) {
        TextBook(
            modifier = Modifier.testTag("sepa input step"),
            text = currentStep.value
        )

        MarkedText(
            text = stringResource(R.string.onboarding_sepa_input_headline),
            modifier = Modifier
                .padding(
                    top = Dimensions.appTheme.addPrice3xl
                )
                .testTag("sepa headline"),
        )

        TextBookBlack(
            modifier = Modifier
                .padding(
                    top = Dimensions.appTheme.addPrice2xl
                )
                .testTag("sepa subheadline"),
            text = stringResource(R.string.onboarding_sepa_input_subheadline),

            )

        TextBook(
            modifier = Modifier
                .padding(
                    top = Dimensions.appTheme.addPrice3xl
                )
                .testTag("sepa description"),
            text = stringResource(R.string.onboarding_sepa_input_description),
        )

        // On each edit, all whitespace is removed and the text is uppercased before it is stored,
        // so "de12 3456" becomes "DE123456". The same filtered string goes to both the local state
        // and setIban. The field shows an error whenever ibanField.error holds any non-null value.
        FraenkTextInput(
            modifier = Modifier
                .padding(
                    top = Dimensions.appTheme.screenMarginHorizontal
                )
                .testTag("sepa input iban")
                .onFocusChanged { state ->
                    if (showBic.value == false && !state.isFocused) {
                        // With no BIC field after the IBAN, losing focus here clears focus from
                        // the whole screen instead of leaving it on another element.
                        focusManager.clearFocus(false)
                    }
                },
            labelModifier = Modifier.testTag("sepa input iban label"),
            value = iban,
            hint = stringResource(R.string.onboarding_sepa_input_hint_iban),
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                autoCorrect = false,
                // the IBAN is the last input unless the BIC is shown as well
                imeAction = if (showBic.value == false) ImeAction.Done else ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onDone = { KeyboardUtils.hideKeyboard(view) }
            ),
            onValueChange = { event ->
                val filtered = event.text.replace(Regex("\\s+"), "").uppercase()
                iban = event.copy(text = filtered)
                viewModel.setIban(filtered)
            },
            hasError = viewModel.ibanField.error.observeAsState().value != null,
            enabled = !requestPending.value,
            inputFormat = InputFormat.Iban,
        )

        // only show scan button if device has camera
        val context = LocalContext.current
        // FEATURE_CAMERA_ANY matches a front, back or external camera, so the scan button appears
        // if the device has any camera at all.
        if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            secondaryButton(
                text = stringResource(R.string.onboarding_sepa_input_scan_iban_button),
                modifier = Modifier
                    .padding(top = Dimensions.appTheme.addPrice2xs)
                    .testTag("sepa input scan iban button")
            ) {
                // Only triggers the scan in the view model; nothing in this composable receives a
                // scan result.
                viewModel.startIbanScan()
            }
        }

        // When showBic turns false, the BIC field animates out and then leaves the composition.
        AnimatedVisibility(
            visible = showBic.value
        ) {
            // Unlike the IBAN, the BIC is not filtered here. Each keystroke goes straight to
            // setBic, and the displayed text comes back through bicField.state.
            FraenkTextInputString(
                modifier = Modifier
                    .padding(top = Dimensions.appTheme.screenMarginHorizontal)
                    .testTag("sepa input bic"),
                labelModifier = Modifier.testTag("sepa input bic label"),
                value = bic,
                hint = stringResource(R.string.onboarding_sepa_input_hint_bic),
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Characters,
                    autoCorrect = false,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = { KeyboardUtils.hideKeyboard(view) }
                ),
                onValueChange = {
                    viewModel.setBic(
                        it
                    )
                },
                hasError = viewModel.bicField.error.observeAsState().value != null,
                enabled = !requestPending.value
            )
        }

        // A null authorization is shown as off, but it is only written to the view model once the
        // user toggles the switch.
        FraenkSimpleSwitchGroup(
            modifier = Modifier
                .padding(top = Dimensions.appTheme.addPrice),
            label = stringResource(R.string.onboarding_sepa_input_sepa_authorization),
            value = sepaAuthorized ?: false,
            onValueChange = { viewModel.sepaAuthorization.update(it) },
            enabled = !requestPending.value,
        )

        // The button stays clickable in appearance unless a request is pending, regardless of
        // whether the inputs are filled or valid.
        primaryFilledButton(
            modifier = Modifier
                .padding(top = Dimensions.appTheme.addPrice)
                .focusable(true)
                .testTag("sepa continue button"),
            textModifier = Modifier.testTag("sepa continue button text"),
            text = stringResource(R.string.onboarding_sepa_input_continue_button_text),
            state = if (requestPending.value) ButtonState.LOADING else ButtonState.ENABLED
        ) {
            // All checking and submission is left to the view model; this screen passes the click
            // through without reading any input.
            viewModel.onButtonClick()
        }
    }
}
