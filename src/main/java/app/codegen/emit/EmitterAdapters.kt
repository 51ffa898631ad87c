package app.codegen.emit

import kotlin.Unit as u7229u98b1_2
import kotlin.Function2 as u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2
import kotlin.coroutines.Continuation as u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e

/**
 * Wraps the suspending block as an Invoker; the in-projected emitter lets a narrower Emitter be
 * supplied.
 */
fun <T> adapt(block: u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2<in Emitter<in T>, in u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e<in u7229u98b1_2>, out Any?>): Invoker<T> {
    // All behaviour of the result is delegated to GuardedInvoker.
    @Suppress("UNCHECKED_CAST")
    return GuardedInvoker(block as suspend (Emitter<in T>) -> kotlin.Unit)
}
