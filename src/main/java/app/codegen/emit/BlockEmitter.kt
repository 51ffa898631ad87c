/*
 * Implements Emitter with no state; emit ignores the value passed in and returns null.
 */
package app.codegen.emit

class BlockEmitter : Emitter<Any?> {
    override suspend fun emit(value: Any?): Any? = null
}
