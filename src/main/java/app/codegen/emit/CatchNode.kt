/*
 * Implements Invoker with no fields; invoke leaves the emitter untouched and returns null.
 */
package app.codegen.emit

class CatchNode : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
