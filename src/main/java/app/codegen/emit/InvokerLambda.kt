/*
 * Invoker over nullable values whose suspending invoke receives an emitter and yields an untyped
 * nullable result.
 */
package app.codegen.emit

class InvokerLambda : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = TODO()
}
