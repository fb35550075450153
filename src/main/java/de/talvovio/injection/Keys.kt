package de.talvovio.injection

import java.lang.reflect.Type
import javax.inject.Qualifier

/**
 * The key under which the [Injector] registers a dependency: the type's name, followed by the
 * qualifier annotations (e.g. `@Named`) at the injection site.
 */
object Keys {
    /**
     * This is Java's type name, e.g. "java.util.List<java.lang.String>" for a parameterized type.
     */
    fun get(type: Type): String = type.typeName

    fun get(type: Type, annotations: Array<out Annotation>, site: Any?): String =
        annotations.filter { it.annotationClass.java.isAnnotationPresent(Qualifier::class.java) }
            .joinToString("") { " @$it" }
            .let { get(type) + it }
}
