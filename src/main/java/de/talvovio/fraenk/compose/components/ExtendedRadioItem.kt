/*
 * Renders a richer radio option as a column with the basic label, a description line and a
 * secondary button. The label is drawn by delegating to BasicRadioItem with the same index, so
 * both item kinds share the label's tag format. The description and the button get their own tags
 * built from that index.
 */
package de.talvovio.fraenk.compose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import de.talvovio.fraenk.compose.theme.StyledLabel
import radio.RadioItem
import de.talvovio.fraenk.compose.theme.AppTheme

/**
 * As a data class, equality also compares buttonAction, so two items holding separate lambda
 * instances compare unequal.
 */
data class ExtendedRadioItem(
    @StringRes override val label: Int,
    val description: String,
    @StringRes val buttonLabel: Int,
    val buttonAction: () -> Unit,
    val buttonShowExternalLinkIcon: Boolean
) : RadioItem {

    @Composable
    override fun Content(index: Int) {
        Column {
            BasicRadioItem(label).Content(index)

            // The description is plain text, not a resource id like label and buttonLabel, so it
            // is shown without a lookup.
            StyledLabel(
                text = description,
                modifier = Modifier
                    .padding(
                        top = AppTheme.dimens.spacing
                    )
                    .testTag(
                        tag = String.format("radioGroupItem description %s", index)
                    )
            )

            FraenkButtonSecondary(
                modifier = Modifier
                    .padding(
                        top = AppTheme.dimens.spacing
                    )
                    .testTag(
                        tag = String.format("radioGroupItem button %s", index)
                    ),
                text = stringResource(buttonLabel),
                showExternalLink = buttonShowExternalLinkIcon,
                onClick = buttonAction
            )
        }
    }
}
