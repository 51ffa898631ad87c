/*
 * Implements Emitter with no state; emit returns null whatever value is passed.
 */
package app.codegen.emit

class StringEmitter : Emitter<Any?> {
    override suspend fun emit(value: Any?): Any? = null
}
