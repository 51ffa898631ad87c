/*
 * Implements Invoker with no fields; invoke ignores its emitter argument and returns null.
 */
package app.codegen.emit

class BinaryNode : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
