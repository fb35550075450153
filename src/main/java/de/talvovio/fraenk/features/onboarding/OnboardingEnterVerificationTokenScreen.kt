/*
 * Draws the verification-token entry step as a scrolling column built from the view model's state.
 * Token text and error LiveData feed a remembered CodeInputState on every recomposition, and each
 * edit in that input is written back through viewModel.token.setValue, so the text goes round
 * through the view model. The keyboard Done action and the primary button both call validateToken.
 * The loading and enabled values together decide whether the input is enabled and which state the
 * button shows.
 */
package de.talvovio.fraenk.features.onboarding

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.map
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.ButtonState
import de.talvovio.fraenk.compose.components.CodeInputState
import de.talvovio.fraenk.compose.components.FraenkCodeInputGroup
import de.talvovio.fraenk.compose.components.FraenkLabelValueGroup
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.components.FraenkButtonPrimary as primaryButton
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.theme.descriptionText as textStyleDescription
import de.talvovio.fraenk.compose.theme.bodyText as textStyleHint
import de.talvovio.fraenk.compose.theme.LabelText as textStyleLabel
import de.talvovio.fraenk.compose.theme.LabelText as textStyleLabelCaption
import de.talvovio.fraenk.compose.theme.headline as textStyleSubtitle
import de.talvovio.fraenk.compose.theme.AppTheme

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun OnboardingEnterVerificationTokenScreen(
    viewModel: OnboardingEnterVerificationTokenViewModel,
    currentStep: String
) {

    // observeAsState supplies "" until the LiveData first emits, so the field starts empty.
    val textFieldText = viewModel.token.text
        .observeAsState("")

    // The flag is true only for a non-empty message, so null gives false, "" gives false and any
    // text gives true.
    val textFieldIsError = viewModel.token.errorMessage
        .map { !it.isNullOrEmpty() }
        .observeAsState(false)

    // remember keeps a single CodeInputState, and its write-back lambda, across recompositions.
    val codeInputState: CodeInputState = remember {
        CodeInputState {
            viewModel.token.setValue(it)
        }
    }.apply {
        // This runs on every recomposition. copy replaces only the text and keeps the other
        // fieldValue properties.
        fieldValue = fieldValue.copy(text = textFieldText.value)
        isError.value = textFieldIsError.value
        // The input is enabled only when loading is false and enabled is true, so loading=true
        // disables it whatever enabled holds.
        isEnabled.value = !viewModel.loading.value && viewModel.enabled.value
    }

    // The controller may be null, which is why onDone hides the keyboard with a safe call.
    val focusManager = LocalSoftwareKeyboardController.current

    // mod is the empty Modifier, and each child starts its own chain from it, so padding and tags
    // never carry over from one child to the next.
    val mod = Modifier

    PaddedColumn(
        modifier = mod.verticalScroll(rememberScrollState())
    ) {

        // Test tags identify nodes for lookups by string, so renaming a tag breaks any lookup that
        // uses the old string.
        textStyleLabel(
            text = currentStep,
            modifier = mod.testTag("onboarding selection step label")
        )

        MarkedText(
            text = stringResource(R.string.onboarding_enter_verification_token_title),
            modifier = mod
                .padding(top = AppTheme.spacing.medium)
                .testTag("onboarding enter verification token title")
        )

        textStyleSubtitle(
            text = stringResource(R.string.onboarding_enter_verification_token_subtitle),
            modifier = mod
                .padding(top = AppTheme.spacing.large)
                .testTag("onboarding enter verification token subtitle")
        )

        textStyleDescription(
            text = stringResource(R.string.onboarding_enter_verification_token_description),
            modifier = mod
                .padding(top = AppTheme.spacing.small)
                .testTag("onboarding enter verification token description")
        )

        FraenkCodeInputGroup(
            modifier = mod
                .padding(top = AppTheme.spacing.large)
                .testTag("onboarding enter verification token input"),
            state = codeInputState,
            onDone = {
                viewModel.validateToken()
                focusManager?.hide()
            }
        )

        textStyleLabelCaption(
            text = stringResource(R.string.onboarding_enter_verification_token_code_label),
            modifier = mod
                .padding(top = AppTheme.spacing.small)
                .testTag("onboarding enter verification token label")
        )

        primaryButton(
            modifier = mod
                .padding(top = AppTheme.spacing.extraLarge, bottom = AppTheme.spacing.large)
                .testTag("onboarding enter verification token button"),
            textModifier = mod
                .testTag("onboarding enter verification token button label"),
            text = stringResource(R.string.onboarding_enter_verification_token_button),
            state = when {
                viewModel.loading.value -> ButtonState.LOADING
                !viewModel.enabled.value -> ButtonState.DISABLED
                else -> ButtonState.ENABLED
            }
        ) { viewModel.validateToken() }


        // Shows the current value of viewModel.tokenInput under the entered-email label, read
        // again on each recomposition.
        FraenkLabelValueGroup(
            label = stringResource(R.string.onboarding_enter_verification_token_entered_email),
            value = viewModel.tokenInput.value,
            modifier = mod
                .padding(bottom = AppTheme.spacing.small)
                .testTag("onboarding enter verification token email _group")
        )
        textStyleHint(
            text = stringResource(R.string.onboarding_enter_verification_token_hint),
            modifier = mod
                .testTag("onboarding enter verification token hint")
        )
    }
}
