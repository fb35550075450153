/*
 * Decorates a text input with a label that floats above the field while it is focused or filled.
 * The decoration box reads focus from the interaction source and combines it with the current
 * value to choose between two layouts. The inner text field is composed only in the floating
 * layout, and an optional placeholder is drawn at the trailing end in both. textFieldColor
 * separately maps focus to the primary or secondary theme colour.
 */
package de.talvovio.fraenk.compose.components

import android.annotation.SuppressLint
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import de.talvovio.fraenk.compose.theme.AppTheme

val MinHeight = 64.dp

@Composable
fun FraenkTextInputDecorationBox(
    value: String,
    innerTextField: @Composable () -> Unit,
    interactionSource: InteractionSource,
    label: String,
    @SuppressLint("ModifierParameter") labelModifier: Modifier,
    placeholder: (@Composable () -> Unit)? = null
) {
    val isFocused by interactionSource.collectIsFocusedAsState()
    // For an unfocused field with an empty value this is false; once "a" is typed it stays true
    // even after focus leaves.
    val isLabelDisplayed = isFocused || value.isNotEmpty()
    val labelTextStyle = if (isLabelDisplayed) {
        AppTheme.button.labelSmall
    } else {
        AppTheme.button.labelMedium
    }.copy(color = AppTheme.color.secondary)
    Box(
        modifier = Modifier.padding(
            horizontal = AppTheme.dimension.spacingSmall,
            vertical = AppTheme.dimension.spacingXSmall
        ),
        contentAlignment = Alignment.CenterStart
    ) {
        // While focused or filled, the label sits above the input; otherwise only the label is shown
        if (isLabelDisplayed) {
            Column {
                BasicText(
                    text = label,
                    modifier = labelModifier,
                    style = labelTextStyle
                )
                VerticalSpacer(AppTheme.dimension.spacingXXXSmall)
                // Passes this Box's minimum constraints on to the inner text field.
                Box(propagateMinConstraints = true) {
                    innerTextField()
                }
            }
        } else {
            BasicText(
                text = label,
                modifier = labelModifier,
                style = labelTextStyle
            )
        }
        if (placeholder != null) {
            // Overrides the outer CenterStart alignment, so the placeholder is laid over the
            // trailing end of the label area.
            Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                placeholder()
            }
        }
    }
}

@Composable
fun textFieldColor(isFocused: Boolean): Color =
    if (isFocused) {
        AppTheme.color.primary
    } else {
        AppTheme.color.secondary
    }
