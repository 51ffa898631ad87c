/*
 * Implements Invoker with no state; invoke returns null and never uses the emitter it is given.
 */
package app.codegen.emit

class AssignNode : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
