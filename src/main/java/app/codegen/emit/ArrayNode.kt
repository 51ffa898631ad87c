package app.codegen.emit

import kotlin.Function as u9f98u9dd9_2

/**
 * Both properties default to null and are mutable; invoke reads neither.
 */
class ArrayNode(@JvmField var elementType: u9f98u9dd9_2<*>? = null, @JvmField var elements: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
