/*
 * Keeps child invokers and a two-argument function as lateinit properties to be set before use.
 */
package app.codegen.emit

class CompositeInvoker : Invoker<Any> {
    lateinit var children: Array<Invoker<Any>>
    lateinit var branch: (Any?, Any?) -> Any?
    override suspend fun invoke(emitter: Emitter<Any>): Any? = TODO()
}
