package app.codegen.emit

import kotlin.Function2 as u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2

/**
 * returnType accepts any type arguments via star projection; both fields default to null.
 */
class MethodNode(@JvmField var returnType: u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2<*, *, *>? = null, @JvmField var methods: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
