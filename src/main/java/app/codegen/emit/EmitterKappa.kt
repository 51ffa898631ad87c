/*
 * Emitter over nullable values; its suspending emit accepts null and returns an untyped nullable
 * result.
 */
package app.codegen.emit

class EmitterKappa : Emitter<Any?> {
    override suspend fun emit(value: Any?): Any? = TODO()
}
