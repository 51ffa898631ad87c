package app.codegen.emit

/**
 * Both lateinit properties must be assigned before use; an unset one throws when read.
 */
abstract class IfVisitor : Invoker<Any?> {
    open lateinit var branches: Array<Invoker<*>>
    open lateinit var fallback: u9f15u8836u9c45u7229u9b1au8836u9b1a.u7ac8u77e1u8836u9b1au9c45.u9b1au9b1au9dd9u8c9cu7c72.u7ac8u77e1u8836u9b1au9c45_2
    abstract override suspend fun visit(node: Emitter<*>)
}
