/*
 * Shows a label with its value below it, optionally inside a SelectionContainer so the value can
 * be selected. TextGroupValue draws the value with theme spacing above it, and test tags identify
 * the label, container and value.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import de.talvovio.fraenk.compose.theme.LabelText
import de.talvovio.fraenk.compose.theme.ValueText
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme

/**
 * changed defaults to value != null, so by default nothing is drawn for a missing value.
 */
@Composable
fun FraenkLabelValueGroup(
    modifier: Modifier = Modifier,
    label: String,
    value: String? = null,
    changed: Boolean = value != null,
    selectable: Boolean = true
) {
    // Nothing is rendered unless changed is set
    if (!changed) return

    Column(modifier = modifier) {
        LabelText(label, Modifier.testTag("name label"))

        if (selectable) {
            SelectionContainer(modifier = Modifier.testTag("selection container")) {
                // A null value shown with changed forced to true appears as empty text.
                TextGroupValue(value = value.orEmpty())
            }
        } else {
            TextGroupValue(value = value.orEmpty())
        }
    }
}

/**
 * Top padding comes from the theme's spacing dimension and separates the value from the label.
 */
@Composable
fun TextGroupValue(
    value: String
) {
    ValueText(
        value,
        Modifier.testTag("name value").padding(top = FraenkTheme.dimensions.spacing)
    )
}
