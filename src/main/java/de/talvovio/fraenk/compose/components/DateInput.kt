/*
 * Renders a numeric date text field that keeps only digits, at most getDigitCount of them, shows
 * them through DateVisualTransformation, and passes each edit to onDateChanged as a CalendarDate,
 * or null until a whole date is typed. Two LiveData objects link it to its owner: focus asks the
 * field to take focus when set to true and is reset to false when focus leaves, and
 * validationError switches a red line under the field on and off. parseDate and getDigitCount
 * share the "##.##.####" mask, so the input limit and the parser always agree on eight digits.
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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import de.talvovio.fraenk.compose.utility.autofill
import date.CalendarDate
import date.DateVisualTransformation
import de.talvovio.fraenk.compose.theme.AppTheme as FraenkTheme
import validation.CouponValidationState

/**
 * The typed digits, the focus flag and the error flag are kept with rememberSaveable, so they
 * survive configuration changes, while the LiveData observers are registered again whenever focus,
 * validationError or the lifecycle owner change.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun <T> DateInput(
    modifier: Modifier = Modifier,
    paddingStartEnd: Modifier = Modifier,
    inputWidth: Dp = FraenkTheme.dimensions.dateInputWidth,
    focus: MutableLiveData<Boolean>,
    label: String,
    validationError: MutableLiveData<CouponValidationState<T>?>,
    onDateChanged: (CalendarDate?) -> Unit
) {
    var value by rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue()) }
    val focusRequester = remember { FocusRequester() }
    var hasFocus by rememberSaveable { mutableStateOf(true) }
    val focusManager = LocalFocusManager.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The observer is tied to the lifecycle owner and removed on dispose, so a recomposition with
    // a new LiveData never leaves an old observer calling requestFocus.
    DisposableEffect(focus, lifecycleOwner) {
        val focusObserver = Observer<Boolean> {
            if (it) {
                focusRequester.requestFocus()
            }
        }
        focus.observe(lifecycleOwner, focusObserver)
        onDispose {
            focus.removeObserver(focusObserver)
        }
    }
    var hasError by rememberSaveable { mutableStateOf(false) }
    DisposableEffect(validationError, lifecycleOwner) {
        val observer = Observer<CouponValidationState<T>?> {
            // A null state, or one whose isError is not true, hides the error line.
            hasError = it?.isError == true
        }
        validationError.observe(lifecycleOwner, observer)
        onDispose {
            validationError.removeObserver(observer)
        }
    }

    Box(
        contentAlignment = Alignment.Center
    ) {
        TextField(
            modifier = modifier
                .background(FraenkTheme.colors.background, RectangleShape)
                .height(inputWidth)
                .fillMaxWidth()
                .onFocusChanged {
                    // Losing focus clears focus app-wide and writes false back to the shared flag,
                    // so the owner can see that the field is no longer focused.
                    hasFocus = it.isFocused
                    if (!hasFocus) {
                        focusManager.clearFocus()
                        focus.value = false
                    }
                }
                .focusRequester(focusRequester)
                .autofill(
                    autofillTypes = listOf(AutofillType.BirthDateFull),
                    onFill = { text ->
                        // Keep only the digits of the autofilled date
                        value = value.copy(text = text.filter { it.isDigit() })
                        onDateChanged(parseDate(value.text))
                    }
                ),
            value = value,
            onValueChange = { input ->
                if (input.text.length <= getDigitCount() && input.text != value.text) {
                    // The length check runs on the raw input before non-digits are stripped, so a
                    // pasted "01.03.1990" (10 characters) is dropped whole. Edits that only move
                    // the cursor keep the same text and are ignored.
                    value = input.copy(text = input.text.filter { it.isDigit() })
                    // Every accepted edit is reported: "0103199" gives null, and "01031990" gives
                    // CalendarDate(1, 3, 1990).
                    onDateChanged(parseDate(value.text))
                }
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Number,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
            label = {
                FraenkEditTextLabel(
                    label,
                    value.text,
                    hasFocus,
                    paddingStartEnd
                )
            },
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = FraenkTheme.colors.background,
                disabledTextColor = FraenkTheme.colors.disabledText,
                cursorColor = FraenkTheme.colors.cursor,
                focusedIndicatorColor = FraenkTheme.colors.background,
                unfocusedIndicatorColor = FraenkTheme.colors.background,
                disabledIndicatorColor = FraenkTheme.colors.background
            ),
            visualTransformation = DateVisualTransformation(),
            shape = RectangleShape,
            textStyle = FraenkTheme.calligraphy.bodyRegular
        )

        // Line below the input while the validation reports an error
        if (hasError) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .background(FraenkTheme.colors.error, RectangleShape)
                    .height(FraenkTheme.dimensions.lineThickness)
                    .fillMaxWidth()
            )
        }
    }
}

/**
 * Reads the digits as day, month and year, in that order (ddMMyyyy). Any string without exactly
 * eight digits gives null.
 */
fun parseDate(dateString: String): CalendarDate? {
    val onlyDigits = dateString.filter { it.isDigit() }
    // Separators are stripped first, so "01.03.1990" and "01031990" parse the same way.
    return if (onlyDigits.length == getDigitCount()) {
        try {
            val dayOfMonth = onlyDigits.substring(0, 2).toInt()
            val month = onlyDigits.substring(2, 4).toInt()
            val year = onlyDigits.substring(4, 8).toInt()
            CalendarDate(dayOfMonth, month, year)
        } catch (e: IllegalArgumentException) {
            null
        }
    } else {
        null
    }
}

/**
 * Counts the '#' placeholders in the mask, giving 2 + 2 + 4 = 8. This is both the input limit in
 * DateInput and the length parseDate requires.
 */
fun getDigitCount(): Int {
    val mask = "##.##.####"
    return mask.count { it == '#' }
}
