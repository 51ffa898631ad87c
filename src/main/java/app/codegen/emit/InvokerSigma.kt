/*
 * Invoker over nullable values; its suspending invoke receives an emitter and returns an untyped
 * nullable result.
 */
package app.codegen.emit

class InvokerSigma : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = TODO()
}
