/*
 * Factories for validation rules and validated fields, mostly thin aliases. Two resource-ID forms
 * wrap isTrue and one wraps checkRule; the String-message forms wrap ConstantMessageRule. The
 * remaining wrappers make a SelectableState or FieldState from a LiveData and rules, and
 * ValidationRules repeats three of them as object members.
 */
package de.talvovio.validation

import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import fields.FieldState
import forms.SelectableState
import predicate.FunctionPredicate
import predicate.ValidationPredicate
import validation.ConstantMessageRule
import validation.ValidationRule

/** A rule failing with the string [resId] when [predicate] does not hold. */
fun <T> ruleWithResId(predicate: ValidationPredicate<T>, @StringRes resId: Int) = isTrue(predicate, resId)

fun <T> validationRuleFor(condition: ValidationPredicate<T>, @StringRes resId: Int) = isTrue(condition, resId)

/** A rule failing with the string [resId] when [check] returns false. */
fun <T> requireThat(@StringRes resId: Int, check: (T) -> Boolean) = checkRule(check, resId)

/** A rule failing with [errorMessage] when [rule] does not hold. */
fun <T> rule(rule: ValidationPredicate<T>, errorMessage: String): ValidationRule<T> =
    ConstantMessageRule(rule, rule) { _, _ -> errorMessage }

/**
 * The check becomes a FunctionPredicate and goes through the overload above, so any failure
 * reports the fixed errorMessage.
 */
fun <T> rule(check: (T) -> Boolean, errorMessage: String) = rule(FunctionPredicate(check), errorMessage)

/**
 * SelectableState is a FieldState that adds update(value).
 */
fun <T> validated(liveData: MutableLiveData<T>, vararg rules: ValidationRule<T>) = SelectableState(liveData, *rules)

fun <T> validateWith(liveData: MutableLiveData<T>, vararg rules: ValidationRule<T>) = FieldState(liveData, *rules)

fun <T> MutableLiveData<T>.addValidationRule(vararg rules: ValidationRule<T>) = validatedFieldWithRules(*rules)

/**
 * The members name the top-level functions by package, because an unqualified validated or rule
 * inside the object would resolve to the member itself and recurse.
 */
object ValidationRules {
    fun <T> validated(liveData: MutableLiveData<T>, vararg rules: ValidationRule<T>) =
        de.talvovio.validation.validated(liveData, *rules)

    fun <T> rule(rule: ValidationPredicate<T>, errorMessage: String) = de.talvovio.validation.rule(rule, errorMessage)

    fun <T> rule(check: (T) -> Boolean, errorMessage: String) = de.talvovio.validation.rule(check, errorMessage)
}
