/*
 * Implements Emitter with no state; emit ignores its value argument and returns null.
 */
package app.codegen.emit

class LabelEmitter : Emitter<Any?> {
    override suspend fun emit(value: Any?): Any? = null
}
