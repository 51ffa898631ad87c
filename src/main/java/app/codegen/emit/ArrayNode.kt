package app.codegen.emit

import u9f15u8836u9c45u7229u9b1au8836u9b1a.u7ac8u77e1u8836u9b1au9c45.u9b1au9b1au9dd9u8c9cu7c72.u9f98u9dd9_2

/**
 * Both properties default to null and are mutable; invoke reads neither.
 */
class ArrayNode(@JvmField var elementType: u9f98u9dd9_2? = null, @JvmField var elements: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
