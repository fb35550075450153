/*
 * Checks the single validation rules and the Validator that gathers fields made with
 * validatedFieldWithRules, validated and validateWith. validate walks the fields in the order they
 * were given to observeValues and collects only the first failing rule of each field. Focus and
 * the error state go to the first failing field. The errors list follows later value changes on
 * its own: an error disappears as soon as its field becomes valid, and so does an error added from
 * outside once the field changes.
 */
package de.talvovio.validation

import androidx.lifecycle.MutableLiveData
import de.talvovio.fraenk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import rules.CheckedValidationRule
import rules.ConfirmationCodeRule
import rules.LengthRule
import rules.NotEmptyRule
import rules.RegexRule

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ValidatorTest {

    private val resources = RuntimeEnvironment.getApplication().resources
    /**
     * "A" is one character, so it breaks both rules; only the length rule is reported because it
     * comes first. JUnit makes a new test instance for each test, so each test starts from these
     * values.
     */
    private val name = MutableLiveData("A").validatedFieldWithRules(
        ruleWithResId(LengthRule(2, 75), R.string.onboarding_birthday_invalid),
        rule(RegexRule("^[a-zA-Z .\\-]{2,75}$"), "name invalid")
    )
    /**
     * The empty start fails both rules, and only "number empty" is reported.
     */
    private val number = MutableLiveData("").validatedFieldWithRules(
        rule(NotEmptyRule(), "number empty"),
        rule(RegexRule("\\d+"), "digits only")
    )
    private val validator = Validator(resources).also { it.observeValues(name, number) }

    @Test
    fun rulesAcceptAndRejectValues() {
        val length = LengthRule<String?>(6, 6)
        // LengthRule(6, 6) accepts exactly six characters, so five and seven both fail.
        assertTrue(length.isValid(name, "123456"))
        assertFalse(length.isValid(name, "12345"))
        assertFalse(length.isValid(name, "1234567"))
        val regex = RegexRule<String?>("\\d+")
        assertTrue(regex.isValid(name, "0815"))
        assertFalse(regex.isValid(name, "08a15"))
        // A null value fails the pattern rather than being skipped.
        assertFalse(regex.isValid(name, null))
        assertFalse(NotEmptyRule<String?>().isValid(name, ""))
        assertFalse(NotEmptyRule<String?>().isValid(name, null))
        // Leading whitespace still counts as content.
        assertTrue(NotEmptyRule<String?>().isValid(name, " x"))
        val box = validated(MutableLiveData<Boolean?>(false))
        assertTrue(CheckedValidationRule<Boolean?>().isValid(box, true))
        assertFalse(CheckedValidationRule<Boolean?>().isValid(box, null))
        assertTrue(ConfirmationCodeRule<String?>().isValid(name, "123456"))
        assertFalse(ConfirmationCodeRule<String?>().isValid(name, "12345a"))
    }

    @Test
    fun validateReportsTheFirstFailingRuleOfEachFieldAndSelectsTheFirstField() {
        assertFalse(validator.validate())

        val errors = validator.errors.value!!
        assertEquals(
            listOf(resources.getString(R.string.onboarding_birthday_invalid), "number empty"),
            errors.map { it.message.toString() })
        assertTrue(name.validationState.value!!.isError)
        assertTrue(name.focusRequested.value!!)
        // Only the first failing field gets the error state, even though the errors list also
        // holds the number's error.
        assertFalse(number.validationState.value!!.isError)
        assertTrue(name.hasError.value!!)

        number.setValue("12a")
        assertFalse(validator.validate())
        // "12a" passes the not-empty rule, so the digits rule is now the first to fail.
        assertEquals("digits only", validator.errors.value!!.last().message)
    }

    @Test
    fun errorsClearWhenTheFieldBecomesValid() {
        name.setValue("Anna")
        number.setValue("x")
        assertFalse(validator.validate())
        // "Anna" passes both name rules, so only the number's error remains.
        assertEquals(listOf<Any?>(number), validator.errors.value!!.map { it.field })

        number.setValue("42")
        // No validate call comes in between: setting a valid value alone removes the error and the
        // field's state.
        assertTrue(validator.errors.value!!.isEmpty())
        assertNull(number.validationState.value)
        assertTrue(validator.validate())
    }

    @Test
    fun anErrorFromOutsideStaysUntilTheFieldChanges() {
        name.setValue("Anna")
        number.setValue("42")
        validator.addError("unknown customer", number)
        assertFalse(validator.validate())
        // The added error counts in validate as if it came from a rule, and it shows as the
        // field's state.
        assertEquals("unknown customer", number.validationState.value!!.message)

        number.setValue("43")
        // Any change to the value drops the outside error, and "43" passes the number's own rules.
        assertTrue(validator.validate())
    }

    @Test
    fun selectableStateAndCheckRule() {
        val accepted = validated(MutableLiveData(false), rule({ it == true }, "accept the terms"))
        // 2015 breaks the check it <= 2007; 1990 passes it.
        val birthYear = validateWith(MutableLiveData(2015), requireThat(R.string.app_name) { it <= 2007 })
        val checkValidator = Validator(resources).also { it.observeValues(accepted, birthYear) }
        assertFalse(checkValidator.validate())
        // The unchecked box and the 2015 birth year give one error each.
        assertEquals(2, checkValidator.errors.value!!.size)

        accepted.update(true)
        birthYear.setValue(1990)
        assertTrue(checkValidator.validate())
    }
}
