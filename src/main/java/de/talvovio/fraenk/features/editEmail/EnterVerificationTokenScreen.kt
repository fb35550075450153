package de.talvovio.fraenk.features.editEmail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.map

import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.ButtonState
import de.talvovio.fraenk.compose.components.CodeInputState
import de.talvovio.fraenk.compose.components.FraenkButtonPrimary
import de.talvovio.fraenk.compose.components.FraenkCodeInputGroup
import de.talvovio.fraenk.compose.components.FraenkLabelValueGroup
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.theme.descriptionText as Description
import de.talvovio.fraenk.compose.theme.headline as Headline
import de.talvovio.fraenk.compose.theme.bodyText as Hint
import de.talvovio.fraenk.compose.theme.LabelText as Label

import de.talvovio.fraenk.compose.theme.AppTheme

/**
 * Displays a screen to verify the new email address with a verification token.
 *
 * @param viewModel The view model for this screen.
 */
@Composable
fun EnterVerificationTokenScreen(viewModel: EnterVerificationTokenViewModel) {
    val token by viewModel.token.text.observeAsState("")
    val pending by viewModel.pending.observeAsState(false)
    val hasInput by viewModel.token.text.map { token -> !token.isNullOrEmpty() }.observeAsState(false)

    val codeInputState = remember {
        CodeInputState { input ->
            viewModel.token.setValue(input)
        }
    }.apply {
        fieldValue = fieldValue.copy(text = token)
        this.hasInput.value = hasInput
        this.enabled.value = !pending
    }

    val keyboardController = LocalSoftwareKeyboardController.current

    PaddedColumn(
        modifier = Modifier.verticalScroll(
            rememberScrollState()
        )
    ) {
        MarkedText(
            text = stringResource(R.string.enter_verification_token_title),
            modifier = Modifier.testTag("enter verification token title")
        )

        Headline(
            text = stringResource(R.string.enter_verification_token_sub_headline),
            modifier = Modifier
                .padding(top = AppTheme.spacing.large)
                .testTag("enter verification token subtitle")
        )

        Description(
            text = stringResource(R.string.enter_verification_token_description),
            modifier = Modifier
                .padding(top = AppTheme.spacing.small)
                .testTag("enter verification token description")
        )

        FraenkCodeInputGroup(
            modifier = Modifier
                .padding(top = AppTheme.spacing.medium)
                .testTag("enter verification token input"),
            state = codeInputState,
            onDone = {
                viewModel.validateToken()
                keyboardController?.hide()
            }
        )

        Label(
            modifier = Modifier
                .padding(top = AppTheme.spacing.small)
                .testTag("enter verification token label"),
            text = stringResource(R.string.enter_verification_token_code_label),
        )

        FraenkButtonPrimary(
            modifier = Modifier
                .padding(top = AppTheme.spacing.extraLarge, bottom = AppTheme.spacing.large)
                .testTag("enter verification token button"),
            textModifier = Modifier
                .testTag("enter verification token button label"),
            text = stringResource(R.string.enter_verification_token_button),
            state = if (pending) ButtonState.LOADING else ButtonState.ENABLED,
            onClick = { viewModel.validateToken() },
        )

        viewModel.email?.let { email ->
            FraenkLabelValueGroup(
                Modifier
                    .padding(bottom = AppTheme.spacing.small)
                    .testTag("enter verification token email _group"),
                label = stringResource(R.string.enter_verification_token_entered_email),
                value = email
            )
        }

        Hint(text = stringResource(R.string.enter_verification_token_hint),
            Modifier.testTag("enter verification token hint"))
    }
}
