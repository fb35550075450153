/*
 * Builds the sign-up's address fields, each wrapping the given LiveData in a FieldState with one
 * rule and its error string, plus small null-check and IBAN-grouping helpers.
 */
package common

import androidx.lifecycle.MutableLiveData
import de.talvovio.fraenk.R
import de.talvovio.validation.ruleWithResId
import de.talvovio.validation.validatedFieldWithRules
import fields.FieldState
import rules.LengthRule
import rules.RegexRule

/** The address inputs of the sign-up, each with its rules. */
fun streetField(liveData: MutableLiveData<String>): FieldState<String> = liveData.validatedFieldWithRules(
    ruleWithResId(LengthRule(2, 50), R.string.onboarding_street_invalid)
)

/**
 * Must start with a digit, then up to nine word characters, spaces, slashes or hyphens: "12a" and
 * "7/1" pass, "a12" fails.
 */
fun houseNumberField(liveData: MutableLiveData<String>): FieldState<String> = liveData.validatedFieldWithRules(
    ruleWithResId(RegexRule("^\\d[\\w\\s/-]{0,9}$"), R.string.onboarding_house_number_invalid)
)

/**
 * Exactly five digits: "12345" passes, "1234" and "123456" fail.
 */
fun zipField(liveData: MutableLiveData<String>): FieldState<String> = liveData.validatedFieldWithRules(
    ruleWithResId(RegexRule("^\\d{5}$"), R.string.onboarding_zip_invalid)
)

fun cityField(liveData: MutableLiveData<String>): FieldState<String> = liveData.validatedFieldWithRules(
    ruleWithResId(LengthRule(2, 50), R.string.onboarding_city_invalid)
)

fun Any?.isNotNull(): Boolean = this != null

/** An IBAN in groups of four characters. */
fun String.formatIfNeeded(): String = replace(" ", "").chunked(4).joinToString(" ")
