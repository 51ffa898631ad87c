/*
 * Invoker typed to emitters of Long, whose suspending invoke still returns an untyped nullable
 * result.
 */
package app.codegen.emit

class LongTag : Invoker<Long> {
    override suspend fun invoke(emitter: Emitter<Long>): Any? = TODO()
}
