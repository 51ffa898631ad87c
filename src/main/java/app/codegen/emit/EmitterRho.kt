/*
 * Emitter over nullable values whose suspending emit takes any value and returns an untyped
 * nullable result.
 */
package app.codegen.emit

class EmitterRho : Emitter<Any?> {
    override suspend fun emit(value: Any?): Any? = TODO()
}
