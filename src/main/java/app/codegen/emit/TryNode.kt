/*
 * Implements Invoker with a nullable two-argument finallyBlock function and a nullable handlers
 * array; invoke returns null and uses neither.
 */
package app.codegen.emit

import kotlin.Function2

class TryNode(@JvmField var finallyBlock: Function2<*, *, *>? = null, @JvmField var handlers: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
