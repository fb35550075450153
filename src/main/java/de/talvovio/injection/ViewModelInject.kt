/*
 * Marker annotation, kept at runtime, that can only be placed on constructors.
 */
package de.talvovio.injection

@Target(AnnotationTarget.CONSTRUCTOR)
@Retention(AnnotationRetention.RUNTIME)
annotation class ViewModelInject
