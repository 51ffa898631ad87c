package app.codegen.emit

import u9f15u8836u9c45u7229u9b1au8836u9b1a.u7ac8u77e1u8836u9b1au9c45.u9b1au9b1au9dd9u8c9cu7c72.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2

/**
 * returnType accepts any type arguments via star projection; both fields default to null.
 */
class MethodNode(@JvmField var returnType: u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2<*, *, *>? = null, @JvmField var methods: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
