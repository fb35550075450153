/*
 * Renders one radio option as a selectable column: a row holding the radio indicator and label,
 * with an optional subtitle beneath. The selectable modifier with the RadioButton role sits on the
 * whole column, so a tap anywhere on the label or subtitle invokes onClick, and accessibility
 * services treat the column as one radio entry.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import de.talvovio.fraenk.compose.theme.CopyText
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme
import de.talvovio.fraenk.compose.theme.SubtitleText

@Composable
fun RadioGroupItem(
    label: String,
    subtitle: String? = null,
    selected: Boolean,
    onClick: () -> Unit = {},
    testTag: String = "",
    labelTestTag: String = "",
    subtitleTestTag: String = ""
) {
    Column(
        modifier = Modifier
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = onClick,
            )
            .testTag(testTag),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only the selected state is passed here; clicks are handled by the selectable column
            // that encloses this row.
            FraenkRadioButton(
                selected = selected
            )
            Spacer(Modifier.width(FraenkTheme.values.iconTextSpacing))
            CopyText(
                Modifier.testTag(labelTestTag),
                label
            )
        }
        // When subtitle is null, no subtitle line is emitted, so the item ends with the row's 8.dp
        // vertical padding.
        if (subtitle != null) {
            SubtitleText(
                modifier = Modifier
                    .padding(start = 40.dp, bottom = 8.dp)
                    .testTag(subtitleTestTag),
                text = subtitle
            )
        }
    }
}
