/*
 * Adapter for invokers whose work is a suspending stage: invoke runs invokeStage to completion and
 * then returns Unit as its result.
 */
package app.codegen.emit

/**
 * Base of the invokers built from a block: invoke runs invokeStage on the caller's coroutine.
 */
abstract class BaseStage<T> : Invoker<T> {
    abstract suspend fun invokeStage(emitter: Emitter<in T>)

    override suspend fun invoke(emitter: Emitter<T>): Any? {
        invokeStage(emitter)
        return Unit
    }
}
