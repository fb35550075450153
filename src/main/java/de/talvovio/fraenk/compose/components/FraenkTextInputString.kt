/*
 * Wraps a plain string for FraenkEditText, which needs a TextFieldValue, and keeps that value with
 * its selection across recompositions while following the caller's text.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

/** A [FraenkEditText] for a plain string [text]; [showNextIndicator] draws the border of a filled input. */
@Composable
fun FraenkTextInputString(
    modifier: Modifier = Modifier,
    labelModifier: Modifier = Modifier,
    text: String,
    label: String = "",
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    onValueChange: (String) -> Unit = {},
    showNextIndicator: Boolean = false,
    enabled: Boolean = true,
) {
    var value by remember { mutableStateOf(TextFieldValue(text, TextRange(text.length))) }
    // If the caller's text differs, the value is rebuilt with the cursor at the end; a caller that
    // does not feed the edited text back through text sees the edit undone at the next
    // recomposition.
    if (value.text != text) value = TextFieldValue(text, TextRange(text.length))
    FraenkEditText(modifier, labelModifier, value, label, keyboardOptions, keyboardActions,
        onValueChange = { value = it; onValueChange(it.text) }, showBorder = showNextIndicator, enabled = enabled)
}
