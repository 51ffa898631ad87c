/*
 * Implements Invoker with nullable, mutable lockType and monitors fields; invoke returns null
 * without reading them.
 */
package app.codegen.emit

import kotlin.Function

class SyncNode(@JvmField var lockType: Function<*>? = null, @JvmField var monitors: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
