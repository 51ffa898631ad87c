/*
 * Unlike its siblings, this fallback is any Function rather than a two-argument one, and both
 * properties are lateinit.
 */
package app.codegen.emit

abstract class IfVisitor : Invoker<Any?> {
    open lateinit var branches: Array<Invoker<*>>
    open lateinit var fallback: Function<*>
    abstract override suspend fun visit(node: Emitter<*>)
}
