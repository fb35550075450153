/*
 * Compose screen for an onboarding step that collects an IBAN and a SEPA authorization switch,
 * then validates and submits them. Displayed values come from view model LiveData read through
 * observeAsState, while the IBAN text lives in a saveable local TextFieldValue that is mirrored
 * into viewModel.ibanInput on every edit. While the view model's loading flag is true, the field,
 * switch and button are disabled and the button shows its loading state. Pressing continue logs
 * tracking events, runs the validator, and either publishes an error message or launches the
 * submission coroutine in viewModelScope.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.FraenkButton
import de.talvovio.fraenk.compose.components.FraenkEditText
import de.talvovio.fraenk.compose.components.FraenkSwitch
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.theme.CopyText
import de.talvovio.fraenk.compose.theme.FormText
import de.talvovio.fraenk.compose.theme.LightSubHeadline
import de.talvovio.fraenk.compose.theme.MediumHeadline
import de.talvovio.fraenk.shared.tracking.AdjustEventToken
import de.talvovio.fraenk.shared.tracking.AdjustParameterName
import kotlinx.coroutines.launch
import ui.bottomContentPadding
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme
import utils.KeyboardUtils

/**
 * Takes two view models: viewModel owns the form inputs, validation and submission, while
 * onboardingViewModel only supplies the step label shown at the top.
 */
@Composable
fun OnboardingSepaInputView(
    viewModel: OnboardingSepaInputViewModel,
    onboardingViewModel: OnboardingViewModel
) {
    // The initial value is an empty string, so the step label is blank until the LiveData emits.
    val currentStep: String by onboardingViewModel.currentStepString(4)
        .observeAsState("")
    // The IBAN is restored through TextFieldValue.Saver, so text and selection survive recreation
    // of the composable.
    var iban by rememberSaveable(stateSaver = TextFieldValue.Saver) {
        // This seed from the view model is read only when no saved value exists, so later changes
        // to ibanInput do not flow back into the field.
        mutableStateOf(TextFieldValue(viewModel.ibanInput.current()))
    }
    // This value is null until an error is published, and the field's border is shown only when it
    // is neither null nor blank.
    val ibanError by viewModel.iban.errorMessage.observeAsState()
    // This value can be null before the first emission, and the switch below treats null as
    // unchecked.
    val authorizationChecked by viewModel.authorization.liveData.observeAsState()
    // The focus manager lets a tap on the background, or loss of focus in the field, clear focus
    // from the input.
    val focusManager = LocalFocusManager.current
    // The host view is needed to hide the soft keyboard when the IME Done action fires.
    val view = LocalView.current
    // This defaults to false, so every control starts enabled until the loading LiveData says
    // otherwise.
    val requestPending: Boolean by viewModel.loading.observeAsState(false)

    // Clicking anywhere on the column clears focus, and the column scrolls so the button stays
    // reachable on small screens or with the keyboard open.
    PaddedColumn(
        modifier = Modifier
            .clickable(onClick = { focusManager.clearFocus() })
            .verticalScroll(rememberScrollState())
            .padding(bottom = bottomContentPadding())
    ) {
        /*  Overall header  */
        CopyText(Modifier.testTag("sepa input step"), currentStep)
        MarkedText(
            stringResource(id = R.string.onboarding_sepa_input_headline),
            Modifier
                .padding(top = FraenkTheme.dimensions.headlineSpacing)
                .testTag("sepa headline"),
        )
        MediumHeadline(
            Modifier
                .padding(top = FraenkTheme.dimensions.subheadlineSpacing)
                .testTag("sepa subheadline"),
            stringResource(id = R.string.onboarding_sepa_input_subheadline),
        )
        LightSubHeadline(
            Modifier
                .padding(top = FraenkTheme.dimensions.descriptionSpacing)
                .testTag("sepa description"),
            stringResource(id = R.string.onboarding_sepa_input_description),
        )

        /*  Iban  */
        FraenkEditText(
            Modifier
                .padding(top = FraenkTheme.dimensions.inputSpacing)
                .testTag("sepa input iban"),
            Modifier.testTag("sepa input iban label"),
            iban,
            label = stringResource(id = R.string.onboarding_sepa_input_hint),
            KeyboardOptions(
                capitalization = KeyboardCapitalization.Characters,
                autoCorrect = false,
                imeAction = ImeAction.Done
            ),
            KeyboardActions(onDone = { KeyboardUtils.hideKeyboard(view) }),
            onFocusChanged = { if (!it.isFocused) focusManager.clearFocus() },
            onValueChange = {
                iban = it.copy(text = it.text.replace(Regex("\\s+"), ""))
                viewModel.ibanInput.value = it.text.replace(Regex("\\s+"), "")
            },
            showBorder = !ibanError.isNullOrBlank(),
            enabled = requestPending.not()
        )

        /*  Authorization  */
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = FraenkTheme.dimensions.sectionSpacing),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // With weight(1f) the authorization text fills the width left over, which keeps the
            // switch pinned at the end of the row.
            FormText(
                Modifier
                    .weight(1f)
                    .testTag("sepa authorization text"),
                stringResource(id = R.string.onboarding_sepa_input_sepa_authorization)
            )
            // The switch shows only the LiveData value; a toggle writes to the view model and
            // appears once the LiveData emits again.
            FraenkSwitch(
                checked = authorizationChecked ?: false,
                onCheckedChange = { viewModel.authorization.setValue(it) },
                modifier = Modifier
                    .padding(start = 15.dp)
                    .focusable()
                    .testTag("sepa authorization switch"),
                enabled = requestPending.not()
            )
        }

        /*  Continue button  */
        FraenkButton(
            Modifier
                .padding(top = FraenkTheme.dimensions.sectionSpacing)
                .focusable()
                .testTag("sepa continue button"),
            Modifier.testTag("sepa continue button text"),
            stringResource(id = R.string.onboarding_sepa_input_continue_button_text),
            enabled = requestPending.not(),
            loading = requestPending,
            onClick = {
                viewModel.adjustTracker.trackEvent(
                    AdjustEventToken.TAP_SEPA_CONTINUE,
                    listOf(AdjustParameterName.CONTRACT_STATUS to "Unsigned"),
                    null
                )
                viewModel.onboardingTracking.analytics.logEvent("tap_sepa_continue")
                viewModel.apply {
                    // When validation fails, the screen error comes from the IBAN error if one is
                    // set, otherwise from the authorization error; for example, a valid IBAN with
                    // the switch off shows the authorization error.
                    if (validator.validate().not()) {
                        // This failure event is logged after the tap events above, so both taps
                        // and failures are counted.
                        onboardingTracking.analytics.logEvent("sepa_fail")
                        // Show the iban error if there is one, otherwise the authorization error
                        errorMessage.value =
                            (if (viewModel.iban.errorMessage.value != null) viewModel.iban else authorization)
                                .errorMessage.value.toString()
                    } else {
                        // The first closure runs as the coroutine body, and invokeOnCompletion
                        // runs the second closure when that job ends, whether it completes, fails
                        // or is cancelled.
                        viewModelScope.launch(block = OnboardingSepaInputViewModelOnButtonClickClosure(viewModel))
                            .invokeOnCompletion(OnboardingSepaInputViewModelOnButtonClickClosure2(viewModel))
                    }
                }
            }
        )
    }


}
