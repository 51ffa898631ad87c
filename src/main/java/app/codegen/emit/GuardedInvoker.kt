/*
 * Adapts a suspending lambda into a stage by passing each emitter given to invokeStage straight to
 * the lambda.
 */
package app.codegen.emit

class GuardedInvoker<T>(
    @JvmField val delegate: suspend (Emitter<in T>) -> Unit
) : BaseStage<T>() {
    override suspend fun invokeStage(emitter: Emitter<in T>) {
        delegate.invoke(emitter)
    }
}
