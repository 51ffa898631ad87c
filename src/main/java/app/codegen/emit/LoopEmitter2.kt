/*
 * Implements Emitter with no fields; emit returns null and does nothing with the value.
 */
package app.codegen.emit

class LoopEmitter2 : Emitter<Any?> {
    override suspend fun emit(value: Any?): Any? = null
}
