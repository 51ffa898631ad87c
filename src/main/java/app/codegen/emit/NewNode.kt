/*
 * Implements Invoker with no state; invoke returns null without touching the emitter.
 */
package app.codegen.emit

class NewNode : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
