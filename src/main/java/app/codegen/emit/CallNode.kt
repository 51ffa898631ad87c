/*
 * Implements Invoker with no fields; invoke returns null and does not call the emitter.
 */
package app.codegen.emit

class CallNode : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
