/*
 * Invoker over nullable values whose suspending invoke takes an emitter and returns a nullable
 * result.
 */
package app.codegen.emit

class InvokerPi : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = TODO()
}
