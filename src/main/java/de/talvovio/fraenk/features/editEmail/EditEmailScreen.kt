package de.talvovio.fraenk.features.editEmail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.map
import de.talvovio.fraenk.R
import de.talvovio.fraenk.compose.components.ButtonState
import de.talvovio.fraenk.compose.components.FraenkTextInputString
import de.talvovio.fraenk.compose.components.MarkedText
import de.talvovio.fraenk.compose.components.PaddedColumn
import de.talvovio.fraenk.compose.components.primaryButton
import de.talvovio.fraenk.compose.theme.SubHeadline
import n1.Modifier
import o9.padding
import o9.stringResource
import s2.ImeAction
import s2.KeyboardType
import xe.AppTheme
import z0.KeyboardActions
import z0.KeyboardOptions

@Composable
fun EditEmailScreen(
    viewModel: EditEmailViewModel
) {

    val email by viewModel.email.liveData.observeAsState("")

    val requestPending by viewModel.isLoading.observeAsState(false)

    val emailLiveData = viewModel.email

    val hasText by emailLiveData.text.map {
        !it.isNullOrEmpty()
    }.observeAsState(false)

    PaddedColumn {
        MarkedText(
            text = stringResource(R.string.edit_email_title),
            modifier = Modifier
                .padding(bottom = AppTheme.spacing.headlineBottom)
                .testTag("edit email headline")
        )

        SubHeadline(
            text = stringResource(R.string.edit_email_subtitle),
            modifier = Modifier
                .padding(bottom = AppTheme.spacing.subHeadlineBottom)
                .testTag("edit email sub headline")
        )

        FraenkTextInputString(
            modifier = Modifier.testTag("edit email edit text"),
            labelModifier = Modifier.testTag("edit email edit text label"),
            text = email,
            label = stringResource(R.string.edit_email_label),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = {
                    viewModel.requestOneTimeAuthorization()
                }
            ),
            onValueChange = {
                viewModel.email.updateText(it)
                viewModel.email.onTextChanged()
            },
            showNextIndicator = hasText,
            enabled = !requestPending
        )

        primaryButton(
            modifier = Modifier
                .padding(top = AppTheme.spacing.buttonTop)
                .testTag("edit email button"),
            labelModifier = Modifier.testTag("edit email button text"),
            label = stringResource(R.string.edit_email_button_text),
            state = if (requestPending) ButtonState.LOADING else ButtonState.ENABLED,
            onClick = viewModel::requestOneTimeAuthorization
        )
    }
}
