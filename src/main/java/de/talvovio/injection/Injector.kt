/*
 * Resolves objects by string keys from Keys.get, and keeps one provider map per scope in a shared
 * companion registry. registerModule turns each @Provides method into a provider. inject fills
 * @Inject fields, and createDependency builds anything unregistered through an injectable
 * constructor, resolving constructor parameters recursively. dependencyPath records the keys under
 * construction so that cycles are reported with their chain. Types annotated with ApplicationScope
 * are registered in every existing scope. Reflection results are cached per class across all
 * injectors.
 */
package de.talvovio.injection

import timber.log.Timber

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Type

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

class Injector(private val key: Any) {
    /**
     * Maps dependency keys to wrapped providers; it is public to the inline registerProvider, get
     * and getAll.
     */
    @PublishedApi
    internal val providers = mutableMapOf<String, ProviderWrapper<Any>>()
    /**
     * Acts as a stack of keys currently being built: callConstructor and module providers push a
     * key before resolving parameters and pop it afterwards.
     */
    internal val dependencyPath = mutableListOf<String>()

    companion object {
        // These caches are keyed by class and shared by every injector; clearAll leaves them
        // untouched.
        val injectableFieldCache = mutableMapOf<Type, List<Field>>()
        val providerMethodCache = mutableMapOf<Type, List<Method>>()
        var applicationScope = Injector("Application")
        val allScopes: MutableMap<Any, Injector> = mutableMapOf(applicationScope.key to applicationScope)

        /**
         * Clear all scopes. This may break a running application, use with care.
         */
        @JvmStatic
        fun clearAll() {
            // The application scope's own providers are cleared as well. It is then put back so
            // that get() still has a fallback.
            allScopes.values.forEach { it.providers.clear() }
            allScopes.clear()
            allScopes[applicationScope.key] = applicationScope
        }

        /**
         * Get the scope with the associated key. If the key is null, use the application scope.
         * If there is no scope for the given key, the application scope will be returned.
         */
        @JvmStatic
        operator fun get(key: Any? = null): Injector {
            // For example, Injector[null] and Injector["unknown"] both return the application
            // scope.
            key ?: return applicationScope
            return allScopes[key] ?: applicationScope
        }
    }

    /**
     * Clean up references to this scope. Only use this, if you have a proper
     * lifecycle beyond the scope of this container.
     */
    fun cleanup() {
        // The scope is unregistered only if it is still the one stored under its key, so a stale
        // injector cannot remove a newer scope created for the same key.
        if (allScopes[key] == this) allScopes.remove(key)
        providers.clear()
    }

    /**
     * Create a child injector for this subcontext.
     * The child starts with a copy of the providers of the application scope.
     */
    fun createChild(key: Any): Injector {
        // This is a snapshot: providers registered in the application scope later are not seen
        // here, except ApplicationScope types, which createDependency writes into all scopes. The
        // copied wrappers are the same objects, so singletons are shared. Any earlier scope with
        // this key is replaced.
        val injector = Injector(key).apply { providers.putAll(applicationScope.providers) }
        allScopes[key] = injector
        return injector
    }

    /**
     * Inject all dependencies into all @Inject declared fields.
     */
    fun inject(it: Any?) {
        it ?: return
        getInjectableFields(it).forEach { field ->
            field.isAccessible = true
            // The key is built from the field's generic type and all its annotations, so annotated
            // fields of the same type can resolve differently.
            val key = Keys.get(field.genericType, field.annotations, field)
            // A registered provider is used first. Otherwise the value is constructed and, because
            // addToGraph is true, registered for later lookups.
            field.set(
                it,
                providers[key]?.get()
                    ?: createDependency<Any>(field.genericType, key, true, emptyMap())
            )
        }
    }

    /**
     * If a SetProvider is already stored under the key, the new provider is added to it and must
     * yield a Set. Any other existing provider is kept, and the call throws unless this call's
     * ignoreOverrideAttempts is true. The recorded type is T's erased class, which getAll filters
     * on.
     */
    inline fun <reified T> registerProvider(key: String, provider: Provider<T>, ignoreOverrideAttempts: Boolean = false) {
        val existingProvider = providers[key]
        val delegate = existingProvider?.delegate
        when {

            // If a SetProvider already exists, just add the new provider instead of overriding
            delegate is SetProvider -> delegate.addProvider(provider as Provider<Set<Any?>>);

            // Detect dependency override attempts
            existingProvider != null -> if (!ignoreOverrideAttempts)
                throw IllegalStateException("$this: Detected dependency override for key $key in module $delegate") else
                Timber.d("$this: Detected dependency override for key $key in module $delegate, but the override is ignored")

            else -> providers[key] = ProviderWrapper<Any>(
                provider as Provider<Any>, T::class.java, ignoreOverrideAttempts
            )

        }
    }

    fun registerModule(it: Any) {
        ((providerMethodCache.getOrPut(it.javaClass) {
            with(ReflectionUtils) { it.javaClass.getAllMethodsIncludingSuperclasses() }.filter { method ->
                method.getAnnotation(Provides::class.java) != null
            }
        }) as List<Method>).forEach { providerMethod ->
            handleProviderMethod(providerMethod, it)
        }
    }

    private fun handleProviderMethod(providerMethod: Method, module: Any) {
        val key = Keys.get(
            providerMethod.genericReturnType,
            providerMethod.annotations,
            providerMethod
        )

        // Only an erased return type of exactly Set counts as a set contribution; subtypes such as
        // HashSet are treated as plain providers.
        val declaredType = providerMethod.returnType
        val isSetType = declaredType == Set::class.java
        val existingProvider = providers[key]
        val declarationMessage = "Detected dependency override for key $key in module ${module.javaClass}"
        // For a non-set key, the existing wrapper's own flag decides: false throws, true silently
        // keeps the old provider.
        if (existingProvider != null && !isSetType) {
            // A non-set provider may only be overridden if the existing one ignores override attempts,
            // in which case the new provider is dropped.
            if (!existingProvider.ignoreOverrideAttempts) {
                throw IllegalStateException(declarationMessage)
            } else {
                Timber.d("$declarationMessage, but the override is ignored")
                return
            }
        }

        var provider = createProviderFromModuleMethod(providerMethod, module)
        var ignoreOverrideAttempts =
            providerMethod.getAnnotation(Provides::class.java).ignoreOverrideAttempts
        val existingDelegate = existingProvider?.delegate
        when {
            // For example, the first module returning {a} creates a SetProvider. A second module
            // returning {b} under the same key is added to it, and get() yields {a, b}.
            isSetType && existingProvider == null -> {
                provider = SetProvider(provider as Provider<Set<Any?>>)
            }

            isSetType && existingDelegate is SetProvider -> {
                provider = existingDelegate.addProvider(provider as Provider<Set<Any?>>)
            }

            // The existing provider is a non-set provider under a set key. It is kept, and its
            // ignore flag is carried over, only if it ignores overrides.
            isSetType -> {
                if (existingProvider?.ignoreOverrideAttempts != true) {
                    throw IllegalStateException(declarationMessage)
                } else {
                    Timber.d("$declarationMessage, but the override is ignored")
                    ignoreOverrideAttempts = true
                    provider = existingProvider.delegate
                }
            }
        }

        providers[key] = ProviderWrapper(provider, declaredType, ignoreOverrideAttempts)
    }

    private fun createProviderFromModuleMethod(providerMethod: Method, module: Any): Provider<Any> {
        // Parameters are resolved on each get() call, not at registration, and always in the scope
        // that registered the module.
        val provider = Provider<Any> {
            val key = Keys.get(
                providerMethod.genericReturnType,
                providerMethod.declaredAnnotations,
                providerMethod
            )
            val scope = this
            scope.dependencyPath.add(key)
            val arguments = mutableListOf<Any?>()
            providerMethod.genericParameterTypes.forEachIndexed { index, parameterType ->
                val parameterAnnotations = providerMethod.parameterAnnotations[index]
                val dependencyKey = Keys.get(
                    parameterType,
                    parameterAnnotations,
                    providerMethod
                )
                // A missing parameter is constructed and registered in this scope as a side
                // effect.
                arguments.add(
                    scope.providers[dependencyKey]?.get()
                        ?: scope.createDependency(
                            parameterType,
                            dependencyKey,
                            true,
                            emptyMap()
                        )
                )
            }

            // This allows non-public provider methods to be invoked.
            providerMethod.isAccessible = true
            scope.dependencyPath.removeAt(scope.dependencyPath.lastIndex)
            return@Provider providerMethod.invoke(module, *arguments.toTypedArray())
        }

        // @Singleton on the provider method makes the first returned instance be reused for every
        // later get().
        return if (providerMethod.getAnnotation(Singleton::class.java) != null) {
            SingletonProvider(provider)
        } else {
            provider
        }
    }

    /**
     * Fields are cached by the instance's runtime class, and superclass fields are included.
     */
    private fun getInjectableFields(instance: Any): List<Field> {
        return injectableFieldCache.getOrPut(instance::class.java) {
            with(ReflectionUtils) { instance::class.java.getAllFieldsIncludingSuperclasses() }
                .filter { it.getAnnotation(Inject::class.java) != null }
        }
    }

    /**
     * Returns the instance registered in this scope for the type [T].
     */
    inline fun <reified T> get(): T = providers[Keys.get(T::class.java)]!!.get() as T

    /**
     * Cycle example: while building A, a parameter B needs A again. The path [A, B] already holds
     * A, so an Error reporting "A -> B -> A" is thrown.
     */
    private fun callConstructor(constructor: Constructor<*>, dynamicDependencies: Map<String, Any?>): Any {
        val thisKey = Keys.get(constructor.declaringClass)
        if (dependencyPath.contains(thisKey)) {
            throw Error("$this: Detected dependency cycle: ${dependencyPath.joinToString(" -> ")} -> $thisKey")
        }
        dependencyPath.add(thisKey)
        val dependencies = mutableListOf<Any?>()
        constructor.genericParameterTypes.forEachIndexed { index, parameterType ->
            val parameterAnnotations = constructor.parameterAnnotations[index]
            // Dynamic values take precedence over registered providers, but they only apply to
            // this constructor's direct parameters.
            val dependencyKey = Keys.get(parameterType, parameterAnnotations, constructor)
            dependencies.add(
                dynamicDependencies[dependencyKey] ?: providers[dependencyKey]?.get()
                ?: createDependency(parameterType, dependencyKey, true, emptyMap())
            )
        }

        val result = constructor.newInstance(*dependencies.toTypedArray())
        dependencyPath.removeAt(dependencyPath.lastIndex)
        return result
    }

    /**
     * If no provider exists for the key, a constructor-based one is created. With addToGraph, it
     * is stored with ignoreOverrideAttempts false. For ApplicationScope classes, every current
     * scope receives the same provider; one shared instance results only when that provider is a
     * SingletonProvider.
     */
    @Suppress("unchecked_cast")
    fun <T> createDependency(
        type: Type,
        key: String,
        addToGraph: Boolean = true,
        dynamicValues: Map<String, Any?> = emptyMap()
    ): T {
        val provider: Provider<T> = providers[key] as Provider<T>? ?: provideDependencyViaConstructor(
            type,
            dynamicValues
        ) as Provider<T>

        if (addToGraph) {
            providers[key] = ProviderWrapper<Any>(
                provider as Provider<Any>, type, false
            )
            if ((type is Class<*>) && type.getAnnotation(ApplicationScope::class.java) != null) {
                allScopes.values.forEach {
                    it.providers[key] = ProviderWrapper<Any>(
                        provider as Provider<Any>, type, false
                    )
                }
            }
        }

        // A new instance is created on each call unless the provider caches its result.
        return provider.get()
    }

    private fun provideDependencyViaConstructor(
        type: Type,
        dynamicDependencies: Map<String, Any?>
    ): Provider<out Any> {
        // The checks run in order: not a class, interface, abstract, then a missing injectable
        // constructor. Each failure throws with this scope's name.
        when {
            type !is Class<*> -> throw IllegalStateException("$this: Unable to auto-create dependency of type $type: it is not a class!")
            type.isInterface -> throw IllegalStateException("$this: Unable to auto-create dependency of type $type: this is an interface!")
            Modifier.isAbstract(type.modifiers) -> throw IllegalStateException("$this: Unable to auto-create dependency of type $type: this is an abstract class!")
            else -> {
                val constructor = getInjectibleConstructor(type)
                    ?: throw IllegalStateException("$this: Unable to auto-create dependency of type $type: no injectable constructor found!")

                // The dynamic values are captured here. If this provider is registered, later
                // get() calls reuse those same values.
                val provider = Provider { callConstructor(constructor, dynamicDependencies) }
                return if (type.getAnnotation(Singleton::class.java) != null) {
                    SingletonProvider(provider as Provider<Any>)
                } else {
                    provider
                }
            }
        }
    }

    /**
     * Matches by each wrapper's recorded type, which is the erased return type for module
     * providers and the requested type for constructed ones. Calling get() may construct fresh
     * instances.
     */
    inline fun <reified T> getAll(): List<T> {
        return providers.values.filter {
            it.type is Class<*> && T::class.java.isAssignableFrom(it.type as Class<*>)
        }.map { it.get() as T }.toList()
    }

    /**
     * All get() calls go to delegate. The extra fields only serve override handling and getAll.
     */
    data class ProviderWrapper<T>(
        val delegate: Provider<T>,
        val type: Type,
        val ignoreOverrideAttempts: Boolean = false
    ) :
        Provider<T> by delegate

    /**
     * The first result is stored and returned for every later call; the wrapped provider runs only
     * once.
     */
    class SingletonProvider(val wrappedProvider: Provider<Any>) : Provider<Any> {
        var instance: Any? = null
        override fun get(): Any {
            if (instance == null) {
                instance = wrappedProvider.get()
            }
            return instance!!
        }
    }

    /**
     * The contributed sets are merged without duplicates, for example {1, 2} and {2, 3} give {1,
     * 2, 3}. Because wrappedProviders is a set, adding the same provider object twice has no
     * effect.
     */
    class SetProvider(delegate: Provider<Set<Any?>>) : Provider<Any> {
        var wrappedProviders: MutableSet<Provider<Set<Any?>>> = mutableSetOf(delegate)

        override fun get(): Any = (wrappedProviders.map { it.get() }.flatten().toSet())

        fun addProvider(delegate: Provider<Set<Any?>>): Provider<Any> {
            wrappedProviders.add(delegate)
            return this
        }
    }

    private fun <T> getInjectibleConstructor(type: Class<T>): Constructor<*>? {
        val constructor = type.declaredConstructors.find {
            val constructorParameters = it.parameterTypes
            constructorParameters.isEmpty() || it.getAnnotation(Inject::class.java) != null || it.getAnnotation(
                ViewModelInject::class.java
            ) != null
        }
        return constructor

    }

    /**
     * This text prefixes the error and log messages above.
     */
    override fun toString(): String {
        return "Injector for $key"
    }

}
