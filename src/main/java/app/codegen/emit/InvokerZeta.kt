/*
 * Invoker over nullable values; its suspending invoke takes an emitter and returns a nullable
 * result.
 */
package app.codegen.emit

class InvokerZeta : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = TODO()
}
