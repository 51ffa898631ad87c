/*
 * Implements Invoker with nullable, mutable slot and children fields; invoke returns null and
 * reads neither field.
 */
package app.codegen.emit

import kotlin.Function

class ExprNode(@JvmField var slot: Function<*>? = null, @JvmField var children: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
