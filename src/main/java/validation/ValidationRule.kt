package validation

import android.content.res.Resources
import predicate.ValidationPredicate

/**
 * A rule a [ValidatedField] is checked with; [message] gives the error text when it fails.
 */
abstract class ValidationRule<T>(
    val predicate: ValidationPredicate<T>,
    private val errorMessage: (value: T, resources: Resources) -> CharSequence
) {
    /** The fields validated with this rule */
    val fields = mutableListOf<ValidatedField<*>>()

    abstract fun isValid(source: ValidatedField<T>, value: T): Boolean

    fun message(value: T, resources: Resources) = errorMessage(value, resources)
}

/**
 * A [ValidationRule] that holds when [check] holds.
 */
open class PredicateRule<T>(
    predicate: ValidationPredicate<T>,
    private val check: ValidationPredicate<T>,
    message: (T, Resources) -> CharSequence
) : ValidationRule<T>(predicate, message) {
    override fun isValid(source: ValidatedField<T>, value: T) = check.isValid(source, value)
}

/**
 * A [PredicateRule] whose message does not depend on the value.
 */
class ConstantMessageRule<T>(
    predicate: ValidationPredicate<T>,
    check: ValidationPredicate<T>,
    message: (T, Resources) -> CharSequence
) : PredicateRule<T>(predicate, check, message)
