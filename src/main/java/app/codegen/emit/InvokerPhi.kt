/*
 * Invoker over nullable values with a suspending invoke taking an emitter and returning an untyped
 * nullable result.
 */
package app.codegen.emit

class InvokerPhi : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = TODO()
}
