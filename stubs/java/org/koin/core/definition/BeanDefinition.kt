// Stand-in for Koin 2.0 (org.koin:koin-core 2.0.x, not served): a definition (how to build one type).
package org.koin.core.definition

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

typealias Definition<T> = Scope.(DefinitionParameters) -> T

/**
 * Equality here is identity; Koin 2.0's BeanDefinition compares type, qualifier and scope name.
 */
class BeanDefinition<T>(val scopeName: Qualifier?, val qualifier: Qualifier?, val primaryType: KClass<*>) {
    lateinit var definition: Definition<T>
    var kind: Kind = Kind.Single
    var options: Options = Options()
    val properties = HashMap<String, Any>()
}

enum class Kind { Single, Factory, Scoped }

data class Options(val isCreatedAtStart: Boolean = false, val override: Boolean = false)
