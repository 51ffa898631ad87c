/*
 * Implements Emitter with no fields; emit returns null and ignores the value passed.
 */
package app.codegen.emit

class UnaryEmitter : Emitter<Any?> {
    override suspend fun emit(value: Any?): Any? = null
}
