/*
 * Emitter over nullable values; its suspending emit accepts any value, including null, and returns
 * a nullable result.
 */
package app.codegen.emit

class EmitterTau : Emitter<Any?> {
    override suspend fun emit(value: Any?): Any? = TODO()
}
