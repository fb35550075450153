/*
 * A single-line themed text input whose label looks like a greyed placeholder while the field is
 * empty and unfocused, and like a small label otherwise. FraenkEditText wraps a Material TextField
 * in a Box and keeps its own focus flag. It passes the current text and that flag to
 * FraenkEditTextLabel, which picks the label style. Indicator lines are hidden by matching the
 * background, and an optional bottom border is drawn as a separate Box over the field's lower
 * edge.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme
import de.talvovio.fraenk.compose.theme.FormLabelDownsized
import de.talvovio.fraenk.compose.theme.FormText

/**
 * The caller owns the text: the field shows value as passed, and edits reach the caller only
 * through onValueChange, so a caller that ignores the callback leaves the text unchanged. A null
 * visualTransformation falls back to VisualTransformation.None.
 */
@Composable
fun FraenkEditText(
    modifier: Modifier = Modifier,
    labelModifier: Modifier = Modifier,
    value: TextFieldValue,
    label: String = "",
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    onFocusChanged: (FocusState) -> Unit = {},
    onValueChange: (TextFieldValue) -> Unit = {},
    showBorder: Boolean,
    enabled: Boolean = true,
    visualTransformation: VisualTransformation? = null,
    height: Dp = FraenkTheme.dimensions.editTextHeight
) {
    // rememberSaveable keeps the focus flag across recompositions and saved-state restoration; it
    // starts false until the first focus event arrives.
    val hasFocus = rememberSaveable {
        mutableStateOf(false)
    }
    Box {
        TextField(
            modifier = modifier
                .background(FraenkTheme.colors.editTextBackground, RectangleShape)
                .height(height)
                .fillMaxWidth()
                .onFocusChanged {
                    // The local flag is set before the caller's callback runs, so the label style
                    // follows focus even when onFocusChanged is left as the empty default.
                    hasFocus.value = it.hasFocus
                    onFocusChanged(it)
                },
            value = value,
            onValueChange = onValueChange,
            enabled = enabled,
            singleLine = true,
            // Indicator lines use the background colour, so they stay invisible
            colors = TextFieldDefaults.textFieldColors(
                focusedIndicatorColor = FraenkTheme.colors.editTextBackground,
                unfocusedIndicatorColor = FraenkTheme.colors.editTextBackground,
                disabledIndicatorColor = FraenkTheme.colors.editTextBackground,
                backgroundColor = FraenkTheme.colors.editTextBackground,
                textColor = FraenkTheme.colors.editText,
                cursorColor = FraenkTheme.colors.copyDisabledLight
            ),
            label = {
                FraenkEditTextLabel(
                    label = label,
                    parentValue = value.text,
                    hasFocus = hasFocus.value,
                    modifier = labelModifier
                )
            },
            textStyle = FraenkTheme.typography.editText,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            visualTransformation = visualTransformation ?: VisualTransformation.None,
            shape = RectangleShape
        )
        // Being declared after the TextField in the same Box, this strip is drawn on top of it,
        // pinned to the bottom with a height of buttonBorderWidth.
        if (showBorder) {
            // Thin line along the bottom edge of the field
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .background(FraenkTheme.colors.buttonBorder, RectangleShape)
                    .height(FraenkTheme.dimensions.buttonBorderWidth)
                    .fillMaxWidth()
            )
        }
    }
}

@Composable
fun FraenkEditTextLabel(
    label: String,
    parentValue: String,
    hasFocus: Boolean,
    modifier: Modifier
) {
    // Example: with empty text and no focus, the label is drawn as FormText in the disabled
    // colour; focusing the field or typing one character switches it to FormLabelDownsized.
    if (parentValue == "" && !hasFocus) {
        FormText(
            modifier = modifier,
            text = label,
            color = FraenkTheme.colors.copyDisabledLight
        )
    } else {
        FormLabelDownsized(
            modifier = modifier,
            text = label
        )
    }
}
