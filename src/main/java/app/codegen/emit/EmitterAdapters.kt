/*
 * Casts a raw block that takes an emitter and a continuation to a suspend emitter function, then
 * wraps it in GuardedInvoker; the generic types are not verified.
 */
package app.codegen.emit

import kotlin.Unit
import kotlin.Function2
import kotlin.coroutines.Continuation

fun <T> adapt(block: Function2<in Emitter<in T>, in Continuation<in Unit>, out Any?>): Invoker<T> {
    @Suppress("UNCHECKED_CAST")
    return GuardedInvoker(block as suspend (Emitter<in T>) -> kotlin.Unit)
}
