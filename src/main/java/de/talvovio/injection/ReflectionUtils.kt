/*
 * Collects the fields, methods and Kotlin properties of a class together with those of its
 * superclasses, and filters them by an annotation type given as a reified type parameter. The
 * annotated variants build on the unfiltered collectors, which gather the class's own members
 * first and then append the members of its superclasses. Matching compares annotation classes for
 * equality, so only annotations of exactly type T count.
 */
package de.talvovio.injection

import java.lang.reflect.Field
import java.lang.reflect.Method
import kotlin.reflect.KClass
import kotlin.reflect.KProperty
import kotlin.reflect.full.allSuperclasses
import kotlin.reflect.full.memberProperties

object ReflectionUtils {

    inline fun <reified T: Annotation> Class<*>.getAllAnnotatedFieldsIncludingSuperclasses(): List<Field> {
        return getAllFieldsIncludingSuperclasses()
            .filter { it.annotations.any { annotation -> annotation.annotationClass.java == T::class.java } }
    }

    inline fun <reified T: Annotation> Class<*>.getAllAnnotatedMethodsIncludingSuperclasses(): List<Method> {
        return getAllMethodsIncludingSuperclasses()
            .filter { it.annotations.any { annotation -> annotation.annotationClass.java == T::class.java } }
    }

    inline fun <reified T: Annotation> KClass<*>.getAllAnnotatedPropertiesIncludingSuperclasses(): List<KProperty<*>> {
        return getAllPropertiesIncludingSuperclasses()
            .filter { it.annotations.map { annotation -> annotation.annotationClass }.contains(T::class) }
    }

    /**
     * Recursion stops when superclass is null, as for Object or an interface, and a class's own
     * fields come before those of its parents.
     */
    fun Class<*>.getAllFieldsIncludingSuperclasses(): List<Field> {
        val allFields = ArrayList(listOf(*declaredFields))
        if (superclass != null) {
            allFields.addAll(superclass.getAllFieldsIncludingSuperclasses())
        }

        return allFields
    }

    fun Class<*>.getAllMethodsIncludingSuperclasses(): List<Method> {
        val allMethods = mutableListOf(*declaredMethods)
        if (superclass != null) {
            allMethods.addAll(superclass.getAllMethodsIncludingSuperclasses())
        }

        return allMethods
    }

    /**
     * allSuperclasses covers interfaces as well as classes, so their member properties are
     * appended too.
     */
    fun KClass<*>.getAllPropertiesIncludingSuperclasses(): List<KProperty<*>> {
        val allProperties = memberProperties.toMutableList()
        allSuperclasses.forEach {
            val superclassProperties = it.memberProperties
            allProperties.addAll(superclassProperties)
        }
        return allProperties
    }
}
