/*
 * Carries lateinit branches and a two-argument fallback, while visit itself is left abstract.
 */
package app.codegen.emit

abstract class WhileVisitor : Invoker<Any?> {
    open lateinit var branches: Array<Invoker<*>>
    open lateinit var fallback: Function2<*, *, *>
    abstract override suspend fun visit(node: Emitter<*>)
}
