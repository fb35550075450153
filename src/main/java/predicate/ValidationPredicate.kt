package predicate

import validation.ValidatedField

/**
 * The check of a [validation.ValidationRule]. [fields] are further fields it reads: a change of one of
 * them clears the errors it caused once it holds again.
 */
abstract class ValidationPredicate<T> {
    val fields = mutableListOf<ValidatedField<*>>()

    abstract fun isValid(source: ValidatedField<T>, value: T): Boolean
}

class FunctionPredicate<T>(private val check: (T) -> Boolean) : ValidationPredicate<T>() {
    override fun isValid(source: ValidatedField<T>, value: T) = check(value)
}
