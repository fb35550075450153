package forms

import androidx.lifecycle.MutableLiveData
import fields.FieldState
import validation.ValidationRule

/**
 * A validated selection (e.g. a checkbox) of a form.
 */
class SelectableState<T>(liveData: MutableLiveData<T>, vararg rules: ValidationRule<T>) :
    FieldState<T>(liveData, *rules) {
    fun update(value: T) = setValue(value)
}
