/*
 * Invoker typed by Long rather than Any?, with visit left abstract for subclasses.
 */
package app.codegen.emit

abstract class LongVisitor : Invoker<Long> {
    abstract override suspend fun visit(node: Emitter<*>)
}
