/*
 * Binds a six-digit code entry to one state holder. The field reads its text, enabled flag and
 * error flag from the state, and sends every edit back through updateValue. The Done action of the
 * numeric password keyboard runs the caller's onDone. The decoration never places the inner text
 * field and draws the cells itself, so the state's text alone decides what appears.
 */
package de.talvovio.fraenk.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType

import de.talvovio.fraenk.compose.theme.FraenkText

import de.talvovio.fraenk.compose.theme.AppTheme

/**
 * Six-cell code input. A single text field holds the code; its decoration draws one cell per character
 * and a dash after the third cell.
 */
@Composable
fun FraenkCodeInputGroup(
    modifier: Modifier = Modifier,
    state: FraenkCodeInputGroupState,
    onDone: KeyboardActionScope.() -> Unit
) {
    BasicTextField(
        value = state.textFieldValue.value,
        onValueChange = { state.updateValue(it) },
        modifier = modifier,
        enabled = state.isEnabled.value,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        keyboardActions = KeyboardActions(onDone = onDone),
        singleLine = true,
        decorationBox = {
            Row(horizontalArrangement = Arrangement.spacedBy(AppTheme.spacings.xs)) {
                for (i in 1..6) {
                    var character = ""
                    try {
                        // If the text ends before position i, the cell stays blank. For the text
                        // "12", cells 3 to 6 are empty, and characters past the sixth are never
                        // drawn.
                        character = state.textFieldValue.value.text[i - 1].toString()
                    } catch (e: IndexOutOfBoundsException) {
                    }
                    FraenkCodeInputCell(character, state.isError.value, state.isEnabled.value)
                    // No separator after the last cell
                    if (i == 6) {
                        break
                    }
                    // The loop breaks at 6 first, so only i = 3 gets here. This puts the dash
                    // between the two groups of three.
                    if (i % 3 == 0) {
                        FraenkText(
                            text = "-",
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = if (state.isEnabled.value) AppTheme.colors.primary else AppTheme.colors.neutralExtraLight
                        )
                    }
                }
            }
        }
    )
}
