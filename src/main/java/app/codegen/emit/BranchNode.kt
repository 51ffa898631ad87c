package app.codegen.emit

/**
 * Implementations must assign branches and fallback before reading them, because reading an unset
 * lateinit property throws UninitializedPropertyAccessException.
 */
abstract class BranchNode : Invoker<Any?> {
    open lateinit var branches: Array<Invoker<*>>
    open lateinit var fallback: u9f15u8836u9c45u7229u9b1au8836u9b1a.u7ac8u77e1u8836u9b1au9c45.u9b1au9b1au9dd9u8c9cu7c72.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2
    abstract override suspend fun visit(node: Emitter<*>)
}
