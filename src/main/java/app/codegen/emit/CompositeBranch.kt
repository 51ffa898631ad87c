/*
 * Holds child invokers and a three-argument function, both lateinit, which must be assigned before
 * first read.
 */
package app.codegen.emit

class CompositeBranch : Invoker<Any> {
    lateinit var children: Array<Invoker<Any>>
    lateinit var target: (Any?, Any?, Any?) -> Any?
    override suspend fun invoke(emitter: Emitter<Any>): Any? = TODO()
}
