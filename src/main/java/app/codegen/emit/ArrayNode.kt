/*
 * Implements Invoker with mutable, nullable elementType and elements fields that default to null;
 * invoke returns null without reading either field.
 */
package app.codegen.emit

import kotlin.Function

class ArrayNode(@JvmField var elementType: Function<*>? = null, @JvmField var elements: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
