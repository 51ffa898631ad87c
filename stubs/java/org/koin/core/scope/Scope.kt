// Stand-in for Koin 2.0 (org.koin:koin-core 2.0.x, not served): the container that resolves definitions.
package org.koin.core.scope

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

class Scope {
    private val definitions = ArrayList<BeanDefinition<*>>()
    private val singles = HashMap<BeanDefinition<*>, Any?>()

    /** Registers a module's definitions; a type defined twice needs override. */
    fun loadModules(modules: List<Module>) {
        for (module in modules) for (def in module.definitions) {
            val old = find(def.primaryType, def.qualifier)
            if (old != null) {
                check(def.options.override) { "Already existing definition for ${def.primaryType}" }
                definitions.remove(old)
                singles.remove(old)
            }
            definitions.add(def)
        }
    }

    /** Builds the singles marked created-at-start. */
    fun createEagerInstances() {
        definitions.filter { it.options.isCreatedAtStart && it.kind == Kind.Single }.forEach { create<Any?>(it, null) }
    }

    inline fun <reified T> get(qualifier: Qualifier? = null, noinline parameters: ParametersDefinition? = null): T =
        get(T::class, qualifier, parameters)

    fun <T> get(clazz: KClass<*>, qualifier: Qualifier?, parameters: ParametersDefinition?): T {
        // A missing definition throws IllegalStateException here, where Koin 2.0 throws
        // NoBeanDefFoundException.
        val def = find(clazz, qualifier)
            ?: throw IllegalStateException("No definition found for '${clazz.qualifiedName}' (qualifier $qualifier)")
        return create(def, parameters)
    }

    private fun find(clazz: KClass<*>, qualifier: Qualifier?): BeanDefinition<*>? =
        definitions.firstOrNull { it.primaryType == clazz && it.qualifier == qualifier }

    @Suppress("UNCHECKED_CAST")
    private fun <T> create(def: BeanDefinition<*>, parameters: ParametersDefinition?): T {
        val params = parameters?.invoke() ?: DefinitionParameters()
        // Exceptions from the definition pass through unchanged; Koin 2.0 wraps them in
        // InstanceCreationException.
        val build = def.definition as (Scope, DefinitionParameters) -> Any?
        if (def.kind == Kind.Factory) return build(this, params) as T
        synchronized(singles) {
            if (!singles.containsKey(def)) singles[def] = build(this, params)
            return singles[def] as T
        }
    }
}
