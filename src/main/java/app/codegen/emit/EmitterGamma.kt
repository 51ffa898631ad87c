/*
 * Emitter over nullable values with a suspending emit that takes any value and returns a nullable
 * result.
 */
package app.codegen.emit

class EmitterGamma : Emitter<Any?> {
    override suspend fun emit(value: Any?): Any? = TODO()
}
