/*
 * Invoker over Any? that leaves the visiting of an Emitter to subclasses.
 */
package app.codegen.emit

abstract class ArrayVisitor : Invoker<Any?> {
    abstract override suspend fun visit(node: Emitter<*>)
}
