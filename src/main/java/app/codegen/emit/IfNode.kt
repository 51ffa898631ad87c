/*
 * Implements Invoker with no state; invoke returns null and makes no call on the emitter.
 */
package app.codegen.emit

class IfNode : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
