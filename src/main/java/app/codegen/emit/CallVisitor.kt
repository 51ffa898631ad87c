/*
 * Abstract Invoker whose visit, which takes any Emitter, subclasses must supply.
 */
package app.codegen.emit

abstract class CallVisitor : Invoker<Any?> {
    abstract override suspend fun visit(node: Emitter<*>)
}
