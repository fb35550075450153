/*
 * Renders a radio option as styled text from a string resource, tagged with its index for UI
 * tests.
 */
package de.talvovio.fraenk.compose.components

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import de.talvovio.fraenk.compose.theme.StyledText
import radio.RadioItem

data class BasicRadioItem(@StringRes override val label: Int) : RadioItem {

    @Composable
    override fun Content(index: Int) {
        // Index 2 yields the tag "radioGroupItem label 2", giving one distinct tag per position.
        StyledText(
            text = stringResource(label),
            modifier = Modifier.testTag(
                tag = String.format("radioGroupItem label %s", index)
            )
        )
    }
}
