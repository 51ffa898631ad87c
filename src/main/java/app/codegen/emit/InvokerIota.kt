/*
 * Invoker over nullable values with a suspending invoke that takes an emitter and returns a
 * nullable result.
 */
package app.codegen.emit

class InvokerIota : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = TODO()
}
