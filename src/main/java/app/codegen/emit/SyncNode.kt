package app.codegen.emit

import kotlin.Function as u9f98u9dd9_2

/**
 * lockType and monitors may stay null; invoke ignores both and returns null.
 */
class SyncNode(@JvmField var lockType: u9f98u9dd9_2<*>? = null, @JvmField var monitors: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
