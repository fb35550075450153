/*
 * Builds the address fields as FieldStates, each with one rule that fails with that field's own
 * string resource.
 */
package forms

import androidx.lifecycle.MutableLiveData
import de.talvovio.fraenk.R
import de.talvovio.validation.ruleWithResId
import de.talvovio.validation.validateWith
import rules.LengthRule
import rules.RegexRule

/** The address inputs with their rules. */
object FieldStates {
    fun street(liveData: MutableLiveData<String>) = validateWith(liveData, ruleWithResId(LengthRule(2, 75), R.string.validation_street_invalid))
    /**
     * The pattern is digits and an optional letter, then optionally "-" or "/" with optional
     * digits and letter; "12", "12a", "12 - 14" and "12/3b" all fit it.
     */
    fun houseNumber(liveData: MutableLiveData<String>) = validateWith(liveData, ruleWithResId(RegexRule("\\d+\\s?[a-zA-Z]?(\\s?[-/]\\s?\\d*\\s?[a-zA-Z]?)?"), R.string.validation_house_number_invalid))
    /**
     * The pattern is five digits.
     */
    fun zip(liveData: MutableLiveData<String>) = validateWith(liveData, ruleWithResId(RegexRule("\\d{5}"), R.string.validation_zip_invalid))
    fun city(liveData: MutableLiveData<String>) = validateWith(liveData, ruleWithResId(LengthRule(2, 75), R.string.validation_city_invalid))
}
