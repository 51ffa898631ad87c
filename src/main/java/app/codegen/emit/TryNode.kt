package app.codegen.emit

import kotlin.Function2 as u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2

/**
 * Both fields default to null and are never read by invoke, which returns null.
 */
class TryNode(@JvmField var finallyBlock: u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2<*, *, *>? = null, @JvmField var handlers: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
