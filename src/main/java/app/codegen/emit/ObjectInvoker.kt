/*
 * Invoker over non-null values, taking an emitter of Any and returning a nullable result from its
 * suspending invoke.
 */
package app.codegen.emit

class ObjectInvoker : Invoker<Any> {
    override suspend fun invoke(emitter: Emitter<Any>): Any? = TODO()
}
