/*
 * Implements Invoker with no fields; invoke returns null and never calls the emitter.
 */
package app.codegen.emit

class SwitchNode : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
