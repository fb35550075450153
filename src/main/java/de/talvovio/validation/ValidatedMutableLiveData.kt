package de.talvovio.validation

import androidx.lifecycle.MutableLiveData
import predicate.FunctionPredicate
import validation.ConstantMessageRule
import fields.FieldState
import validation.ValidationRule

/**
 * Converts this [MutableLiveData] into a [FieldState] with a single rule that always passes
 */
fun <T> MutableLiveData<T>.toValidatedField(): FieldState<T> {
    // The predicate accepts every value, so the empty message only fills the required argument.
    val predicate = FunctionPredicate<T> { true }
    return validatedFieldWithRules(ConstantMessageRule(predicate, predicate, { _, _ -> "" }))
}

/**
 * Converts this [MutableLiveData] into a [FieldState] with the given [ValidationRule]'s
 */
fun <T> MutableLiveData<T>.validatedFieldWithRules(vararg rules: ValidationRule<T>): FieldState<T> {
    return FieldState(this, *rules)
}
