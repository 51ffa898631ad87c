/*
 * Implements Invoker with no fields; invoke returns null and ignores its emitter.
 */
package app.codegen.emit

class ReturnNode : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
