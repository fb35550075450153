/*
 * Builds a radio item that shows its label with a free-text description beneath it, reusing the
 * basic item to draw the label.
 */
package de.talvovio.fraenk.compose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.compose.theme.BodyText
import radio.RadioItem

data class RegularRadioItem(
    @StringRes override val label: Int,
    val description: String
) : RadioItem {

    @Composable
    override fun Content(index: Int) {
        Column {
            // Passes the same index on, so the label and its description belong to one item.
            BasicRadioItem(label = label).Content(index = index)
            // The description is spaced by the theme's item spacing and tagged by index; for
            // example, index 2 yields the tag "radioGroupItem description 2".
            BodyText(
                text = description,
                modifier = Modifier
                    .padding(top = AppTheme.dimens.itemSpacing)
                    .testTag("radioGroupItem description $index")
            )
        }
    }
}
