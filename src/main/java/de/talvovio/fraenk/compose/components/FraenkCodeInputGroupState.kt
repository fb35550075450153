package de.talvovio.fraenk.compose.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

const val CODE_LENGTH = 6

/**
 * State of a [FraenkCodeInputGroup]: the entered code (digits only, at most [CODE_LENGTH]), whether the group can be
 * edited and whether it shows an error. [onValueChange] gets the code whenever the user changes it.
 */
class FraenkCodeInputGroupState(private val onValueChange: (String) -> Unit = FraenkCodeInputGroupStateClosure) {
    val textFieldValue = mutableStateOf(TextFieldValue())
    val isEnabled = mutableStateOf(true)
    val isError = mutableStateOf(false)

    /** Whether the screen's code has any input. */
    val hasInput = mutableStateOf(false)

    var fieldValue by textFieldValue
    val enabled get() = isEnabled

    fun updateValue(value: TextFieldValue) {
        val code = value.text.filter { it.isDigit() }.take(CODE_LENGTH)
        val changed = code != fieldValue.text
        fieldValue = TextFieldValue(code, TextRange(code.length))
        if (changed) onValueChange(code)
    }
}

typealias CodeInputState = FraenkCodeInputGroupState
