package de.talvovio.injection

/**
 * Marks a function whose return value is provided for injection.
 * @param ignoreOverrideAttempts whether attempts to override the provided value are ignored
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class Provides(val ignoreOverrideAttempts: Boolean = false)
