// Stand-in for Koin 2.0 (org.koin:koin-core 2.0.x, not served): the parameters handed to a definition.
package org.koin.core.parameter

/** The values given with a request, in order. */
class DefinitionParameters(vararg val values: Any?) {
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(i: Int): T = values[i] as T

    fun size(): Int = values.size
}

/** Koin 3's name for the same thing (three closures of the app use it). */
typealias ParametersHolder = DefinitionParameters

typealias ParametersDefinition = () -> DefinitionParameters

fun emptyParametersHolder(): DefinitionParameters = DefinitionParameters()
