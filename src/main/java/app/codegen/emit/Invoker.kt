/*
 * Contract for a suspending producer that pushes values into an Emitter. visit is the untyped
 * entry point: it casts the emitter and delegates to invoke.
 */
package app.codegen.emit

/**
 * A cold source of values: invoke runs it, handing each value to the emitter.
 */
interface Invoker<T> {
    suspend fun invoke(emitter: Emitter<T>): Any?

    /**
     * Runs this invoker with any emitter; the visitor stages override it.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun visit(node: Emitter<*>) {
        invoke(node as Emitter<T>)
    }
}
