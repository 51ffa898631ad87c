/*
 * Suspending contract where emit takes a node of type T and returns Any?, so it can only be called
 * from a coroutine.
 */
package app.codegen.emit

interface Emitter<T> {
    abstract suspend fun emit(node: T): Any?

}
