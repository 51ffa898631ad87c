/*
 * Implements Emitter with no state; emit discards its value and returns null.
 */
package app.codegen.emit

class ThrowNode : Emitter<Any?> {
    override suspend fun emit(value: Any?): Any? = null
}
