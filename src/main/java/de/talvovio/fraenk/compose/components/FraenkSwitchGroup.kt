package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import de.talvovio.fraenk.compose.theme.AppTheme
import de.talvovio.fraenk.compose.theme.FraenkText

/**
 * A simply switch group with only text.
 *
 * @see FraenkSwitchGroup
 *
 * @param text to show
 * @param checked state of the switch
 * @param enabled if the switch can be interacted with
 * @param readOnly if the switch state can be changed
 * @param onCheckedChange calls when the switch state has changed
 */
@Composable
fun FraenkSimpleSwitchGroup(
    modifier: Modifier = Modifier,
    text: String,
    checked: Boolean,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    onCheckedChange: (Boolean) -> Unit
) {
    FraenkSwitchGroup(
        modifier = modifier,
        checked = checked,
        enabled = enabled,
        readOnly = readOnly,
        onCheckedChange = onCheckedChange
    ) {
        FraenkText(
            text = text,
            modifier = Modifier.testTag("switch group text")
        )
    }
}

/**
 * A group of a switch and any content.
 * The content fills most of the space while the switch is right aligned.
 *
 * @param checked state of the switch
 * @param enabled if the switch can be interacted with (see [content])
 * @param readOnly if the switch state can be changed
 * @param onCheckedChange calls when the switch state has changed
 * @param content besides the switch
 */
@Composable
fun FraenkSwitchGroup(
    modifier: Modifier = Modifier,
    checked: Boolean,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    onCheckedChange: (Boolean) -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // Remembered so the same source survives recomposition. With indication set to null below,
    // presses on the row draw no ripple.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // The whole row toggles, not just the switch. When readOnly is set, taps are still taken but
    // the callback is skipped, so the state never changes.
    Row(
        modifier = modifier.toggleable(
            value = checked,
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            role = Role.Switch,
            onValueChange = { if (!readOnly) onCheckedChange(it) }
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight takes all width the switch does not use, which pushes the switch to the end
        // of the row.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            // The content is a RowScope extension, but inside Box the receiver is BoxScope, so the
            // Row receiver must be named here.
            this@Row.content()
        }
        // The switch gets the same callback and flags as the row, so tapping either gives the same
        // result.
        FraenkSwitch(
            modifier = Modifier.testTag("switch group switch").padding(start = AppTheme.dimensions.spacing),
            checked = checked,
            enabled = enabled,
            readOnly = readOnly,
            onCheckedChange = onCheckedChange
        )
    }
}
