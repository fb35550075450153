package de.talvovio.injection

/**
 * Mark an injectible dependency with this annotation to make it available through one instance in the [Injector#applicationScope].
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationScope
