/*
 * Implements Emitter with no state; emit returns null whatever value it receives.
 */
package app.codegen.emit

class CastNode : Emitter<Any?> {
    override suspend fun emit(value: Any?): Any? = null
}
