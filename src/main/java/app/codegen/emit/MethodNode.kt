/*
 * Implements Invoker with a nullable two-argument returnType function and a nullable methods
 * array; invoke returns null and reads neither.
 */
package app.codegen.emit

import kotlin.Function2

class MethodNode(@JvmField var returnType: Function2<*, *, *>? = null, @JvmField var methods: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
