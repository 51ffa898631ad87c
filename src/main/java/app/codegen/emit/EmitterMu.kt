/*
 * Emitter over nullable values whose suspending emit takes any value, null included, and returns a
 * nullable result.
 */
package app.codegen.emit

class EmitterMu : Emitter<Any?> {
    override suspend fun emit(value: Any?): Any? = TODO()
}
