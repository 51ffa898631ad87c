/*
 * Emitter over nullable values with a suspending emit accepting null and returning an untyped
 * nullable result.
 */
package app.codegen.emit

class EmitterOmicron : Emitter<Any?> {
    override suspend fun emit(value: Any?): Any? = TODO()
}
