package rules

import predicate.ValidationPredicate
import validation.ValidatedField

/** Holds for texts of [minLength] to [maxLength] characters (null counts as empty). */
class LengthRule<T : CharSequence?>(val minLength: Int, val maxLength: Int) : ValidationPredicate<T>() {
    override fun isValid(source: ValidatedField<T>, value: T) = (value?.length ?: 0) in minLength..maxLength
}

/** Holds for texts matching [pattern] as a whole. */
open class RegexRule<T : CharSequence?>(pattern: String) : ValidationPredicate<T>() {
    private val regex = Regex(pattern)

    override fun isValid(source: ValidatedField<T>, value: T) = value != null && regex.matches(value)
}

/** Holds for texts that are not null or empty. */
class NotEmptyRule<T : CharSequence?> : ValidationPredicate<T>() {
    override fun isValid(source: ValidatedField<T>, value: T) = !value.isNullOrEmpty()
}

/** Holds when the box is checked. */
class CheckedValidationRule<T : Boolean?> : ValidationPredicate<T>() {
    override fun isValid(source: ValidatedField<T>, value: T) = value == true
}

/** Holds for the 6-digit confirmation code sent by SMS. */
class ConfirmationCodeRule<T : CharSequence?> : RegexRule<T>("\\d{6}")
