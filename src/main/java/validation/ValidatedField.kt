package validation

import androidx.lifecycle.Observer

/**
 * A field checked by a [de.talvovio.validation.Validator] with its [rules].
 */
interface ValidatedField<out T> {
    val rules: List<ValidationRule<@UnsafeVariance T>>
    val value: T

    /** Publishes a validation result of this field */
    fun setState(state: CouponValidationState<@UnsafeVariance T>)

    /** Calls [onChange] with each changed value of this field */
    fun observe(onChange: (state: T) -> Unit)

    fun removeObserver()

    /** Clears the published validation result */
    fun reset()
}

/**
 * A validation error of [field]: [message] of the failed [rule] (null for an error set from outside).
 * [fieldSelected] marks the error to be shown (the first of a validation): [isError].
 */
data class CouponValidationState<T>(
    val message: CharSequence,
    val rule: ValidationRule<T>?,
    val field: ValidatedField<T>,
    val fieldSelected: Boolean
) {
    val hasError get() = message.isNotEmpty()
    val isError get() = fieldSelected
    val value get() = message
}

class FieldObserver<T>(private val onChange: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = onChange(value)
}
