/*
 * Implements Invoker with nullable, mutable condition and loopBodies fields; invoke returns null
 * and reads neither.
 */
package app.codegen.emit

import kotlin.Function

class WhileNode(@JvmField var condition: Function<*>? = null, @JvmField var loopBodies: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
