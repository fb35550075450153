package de.talvovio.validation

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import validation.CouponValidationState
import validation.ValidatedField
import validation.ValidationRule

@Suppress("UNCHECKED_CAST")
class Validator(val resources: Resources) {
    val fields = mutableListOf<ValidatedField<*>>()
    val errors = MutableLiveData<List<CouponValidationState<*>>>(listOf())
    val quietMode = false
    val showFirstErrorOnly = true

    fun <T> validateField(field: ValidatedField<T>, fieldSelected: Boolean): CouponValidationState<T>? {
        val value = field.value
        // Rules are checked in list order and stop at the first failure, so only that rule's
        // message is set.
        field.rules.forEach { rule ->
            if (!rule.isValid(field, value)) {
                val message = rule.message(value, resources)
                val state = CouponValidationState(message, rule, field, fieldSelected)
                field.setState(state)
                return state
            }
        }

        // all rules passed, but the field may still have an error not associated to any rule
        val errorFromRuleLess = errors.value.orEmpty().firstOrNull { it.field == field && it.rule == null } as CouponValidationState<T>?
        if (errorFromRuleLess != null) {
            // An error added through addError has no rule, so it survives every rule passing and
            // is re-issued with the new selection flag.
            val state = CouponValidationState(errorFromRuleLess.message, errorFromRuleLess.rule, errorFromRuleLess.field, fieldSelected)
            field.setState(state)
            return state
        }

        // no errors for that field
        return null
    }

    /**
     * Returns true only when no field produced an error; the errors list is replaced, not merged.
     */
    fun validate(): Boolean {
        val errors = mutableListOf<CouponValidationState<*>>()
        fields.forEach { field ->
            val state = validateField(field, showFirstErrorOnly && errors.isEmpty())
            if (state != null) {
                errors += state
            }
        }
        this.errors.value = errors

        return errors.isEmpty()
    }

    /**
     * Replaces the validated fields with [validatedFields] and updates the errors whenever the value of one of them changes
     */
    fun observeValues(
            vararg validatedFields: ValidatedField<*>
    ) {

        // remove the observers of the current fields
        fields.forEach { field -> field.removeObserver() }

        // reset the fields that are no longer validated
        fields.filterNot { validatedFields.contains(it) }.forEach { it.reset() }

        // only keep relevant errors
        errors.value = errors.value.orEmpty().filter { validatedFields.contains(it.field) }

        // finally set the new [validatedFields]
        fields.clear()
        // toSet drops duplicates passed in validatedFields.
        fields.addAll(validatedFields.toSet())

        // observe all the new fields
        validatedFields.forEach { field ->
            field.observe { newValue ->
                // in quiet mode only validate the changed field again
                if (quietMode) {
                    validateField(field, false)
                } else {
                    // This branch only removes errors; new ones appear only through validate() or
                    // addError.
                    val newErrors = errors.value.orEmpty().filter { (_, rule, errorField) ->
                        // Case A: the error is rule-less and field of the error is the triggered field
                        // Case B: the triggered field takes part in the rule of the error (directly or through its
                        // predicate) and that rule is now valid

                        val caseA = rule == null && field == errorField
                        // Re-checks the rule against the error's own field, which may differ from
                        // the changed field when a rule spans several fields.
                        val caseB = rule != null && (field in rule.fields || field in rule.predicate.fields) &&
                                (rule as ValidationRule<Any?>).isValid(errorField as ValidatedField<Any?>, errorField.value)

                        val isRelevantError = caseA || caseB

                        // Resetting inside the filter clears the shown message of each error being
                        // dropped.
                        if (isRelevantError) {
                            errorField.reset()
                        }

                        !isRelevantError
                    }

                    errors.value = newErrors
                }
            }
        }
    }

    fun addError(message: CharSequence, validatedField: ValidatedField<Any?>) {
        val state = CouponValidationState<Any?>(message, null, validatedField, showFirstErrorOnly)

        validatedField.setState(state)

        // Replaces any earlier error for this field; the new one goes to the end of the list.
        errors.value = errors.value.orEmpty().filter { it.field != validatedField } + state
    }
}
