package app.codegen.emit

import kotlin.Function as u9f98u9dd9_2

/**
 * condition and loopBodies default to null; invoke reads neither and returns null.
 */
class WhileNode(@JvmField var condition: u9f98u9dd9_2<*>? = null, @JvmField var loopBodies: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
