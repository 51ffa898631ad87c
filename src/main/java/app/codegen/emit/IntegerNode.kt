package app.codegen.emit

/**
 * Typed Invoker<Int>; invoke returns null.
 */
class IntegerNode : Invoker<Int> {
    override suspend fun invoke(emitter: Emitter<Int>): Any? = null
}
