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
import de.talvovio.fraenk.compose.components.FraenkButtonPrimary as primaryButton
import de.talvovio.fraenk.compose.theme.LightSubHeadline as SubHeadline
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import de.talvovio.fraenk.compose.theme.AppTheme
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions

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
                viewModel.email.setValue(it)
            },
            showNextIndicator = hasText,
            enabled = !requestPending
        )

        primaryButton(
            modifier = Modifier
                .padding(top = AppTheme.spacing.buttonTop)
                .testTag("edit email button"),
            textModifier = Modifier.testTag("edit email button text"),
            text = stringResource(R.string.edit_email_button_text),
            state = if (requestPending) ButtonState.LOADING else ButtonState.ENABLED,
            onClick = viewModel::requestOneTimeAuthorization
        )
    }
}
