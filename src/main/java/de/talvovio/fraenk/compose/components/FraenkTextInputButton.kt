/*
 * Renders a read-only, single-line text field that acts as a button: the text is shown but cannot
 * be edited, and a tap calls onClick. A single interaction source is shared by the click handler,
 * the text field and the decoration box, and the placeholder is passed to the decoration box as
 * its label.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.VisualTransformation
import de.talvovio.fraenk.compose.theme.AppTheme

/**
 * A text field that behaves like a button.
 *
 * @param value of the text field
 * @param modifier for the text field
 * @param textModifier for the actual text
 * @param enabled if the field can be interacted with
 * @param onClick when the field is has been clicked
 */
@Composable
fun FraenkTextInputButton(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    value: String,
    placeholder: String = "",
    isError: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Remembered so the same interaction source survives recomposition; the click handler, the
    // field and the decoration box must all get this one instance.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    // The field itself is always disabled and ignores edits, so the shown text only changes when
    // the caller passes a new value. Clicks come only from the clickable modifier, which follows
    // the caller's enabled flag and draws no ripple because its indication is null.
    BasicTextField(
        value = value,
        onValueChange = { },
        modifier = modifier
            .heightIn(min = MinHeight)
            .fillMaxWidth()
            .componentBackground(enabled)
            .componentBorder(enabled)
            .indicatorLine(
                enabled = enabled,
                isError = isError,
                focusedIndicatorLineColor = AppTheme.colors.indicatorFocused,
                unfocusedIndicatorLineColor = AppTheme.colors.indicatorUnfocused
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            ),
        enabled = false,
        readOnly = false,
        textStyle = AppTheme.typography.input.copy(color = textFieldColor(enabled)),
        keyboardOptions = KeyboardOptions.Default,
        keyboardActions = KeyboardActions.Default,
        singleLine = true,
        visualTransformation = VisualTransformation.None,
        interactionSource = interactionSource,
        decorationBox = { inputField ->
            FraenkTextInputDecorationBox(
                value = value,
                innerTextField = inputField,
                interactionSource = interactionSource,
                label = placeholder,
                labelModifier = textModifier
            )
        }
    )
}
