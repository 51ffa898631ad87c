/*
 * Abstract Emitter over Any?; subclasses implement emit, which returns Unit.
 */
package app.codegen.emit

abstract class MulEmitter : Emitter<Any?> {
    abstract override suspend fun emit(node: Any?)
}
