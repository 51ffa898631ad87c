// Stand-in for Koin 2.0 (org.koin:koin-core 2.0.x, not served): a module, a list of definitions.
package org.koin.core.module

import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Options

class Module(val isCreatedAtStart: Boolean = false, val override: Boolean = false) {
    val definitions = ArrayList<BeanDefinition<*>>()

    /** Adds the definition with the given options; a second one of the same type and qualifier needs override. */
    fun <T> declareDefinition(definition: BeanDefinition<T>, options: Options) {
        definition.options = Options(options.isCreatedAtStart || isCreatedAtStart, options.override || override)
        val old = definitions.firstOrNull { it.primaryType == definition.primaryType && it.qualifier == definition.qualifier }
        if (old != null) {
            // A duplicate throws IllegalStateException here; Koin 2.0 throws
            // DefinitionOverrideException.
            check(definition.options.override) { "Already existing definition for ${definition.primaryType}" }
            definitions.remove(old)
        }
        definitions.add(definition)
    }
}
