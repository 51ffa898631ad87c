/*
 * Implements Invoker with nullable, mutable fieldType and fields properties; invoke returns null
 * without using them.
 */
package app.codegen.emit

import kotlin.Function

class FieldNode(@JvmField var fieldType: Function<*>? = null, @JvmField var fields: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
