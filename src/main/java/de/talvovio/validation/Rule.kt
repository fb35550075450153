/*
 * Builds ValidationRule instances from plain check functions or ValidationPredicate objects.
 * Functions are wrapped in FunctionPredicate, and the error text is read from string resources
 * only when a message is requested.
 */
package de.talvovio.validation

import androidx.annotation.StringRes
import de.talvovio.fraenk.R
import predicate.FunctionPredicate
import predicate.ValidationPredicate
import validation.PredicateRule
import validation.ValidatedField
import validation.ValidationRule

/**
 * The same predicate object fills both predicate arguments of PredicateRule. The message always
 * comes from one fixed string resource, whatever check tests.
 */
fun isFalse(check: (target: Any?) -> Boolean): ValidationRule<Any?> {
    val predicate = FunctionPredicate(check)
    val resId = R.string.onboarding_birthday_invalid
    return PredicateRule(predicate, predicate, { _, resources ->
        resources.getString(resId)
    })
}

/**
 * Will mark the [ValidatedField] an invalid when [check] returns false.
 */
fun <T> checkRule(check: (target: T) -> Boolean, @StringRes resId: Int): ValidationRule<T> {
    return isTrue(FunctionPredicate(check), resId)
}

fun <T> isTrue(
        predicate: ValidationPredicate<T>,
        @StringRes orShowError: Int
): ValidationRule<T> {
    return object : ValidationRule<T>(predicate, {_, c ->
        c.getString(orShowError)
    }){
        override fun isValid(source: ValidatedField<T>, value: T): Boolean {
            return predicate.isValid(source, value)
        }
    }
}
