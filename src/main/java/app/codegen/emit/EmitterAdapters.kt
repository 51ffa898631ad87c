package app.codegen.emit

import u9f15u8836u9c45u7229u9b1au8836u9b1a.u7229u98b1_2
import u9f15u8836u9c45u7229u9b1au8836u9b1a.u7ac8u77e1u8836u9b1au9c45.u9b1au9b1au9dd9u8c9cu7c72.u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2
import u9f15u8836u9c45u7229u9b1au8836u9b1a.u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47.u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e

/**
 * Wraps the suspending block as an Invoker; the in-projected emitter lets a narrower Emitter be
 * supplied.
 */
fun <T> adapt(block: u8836u7229u7ac8u7cf4u9b1au7c72u9b1a_2<in Emitter<in T>, in u7cf4u8836u7ac8u98b1u7675u7c72u9f15u7675u7c3e<in u7229u98b1_2>, out Any?>): Invoker<T> {
    // All behaviour of the result is delegated to GuardedInvoker.
    return GuardedInvoker(block)
}
