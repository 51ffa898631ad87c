/*
 * Emitter over nullable values whose suspending emit accepts any value, including null, and
 * returns a nullable result.
 */
package app.codegen.emit

class EmitterAlpha : Emitter<Any?> {
    override suspend fun emit(value: Any?): Any? = TODO()
}
