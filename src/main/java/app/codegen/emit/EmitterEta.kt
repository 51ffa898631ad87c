/*
 * Emitter over nullable values whose suspending emit accepts null and returns an untyped nullable
 * result.
 */
package app.codegen.emit

class EmitterEta : Emitter<Any?> {
    override suspend fun emit(value: Any?): Any? = TODO()
}
