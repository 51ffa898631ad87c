package app.codegen.emit

/**
 * Typed Invoker<Int>, yet invoke still takes Emitter<Any?> and returns null.
 */
class IntegerNode : Invoker<Int> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
