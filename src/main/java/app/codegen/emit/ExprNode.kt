package app.codegen.emit

import u9f15u8836u9c45u7229u9b1au8836u9b1a.u7ac8u77e1u8836u9b1au9c45.u9b1au9b1au9dd9u8c9cu7c72.u7675u7c72u7c3eu9f98u9f98u9f47u9f47u9c45_2

/**
 * The fields stay nullable with null defaults, so both may be unset here; invoke reads neither of
 * them.
 */
class ExprNode(@JvmField var slot: u7675u7c72u7c3eu9f98u9f98u9f47u9f47u9c45_2? = null, @JvmField var children: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    /**
     * This always returns null without calling the emitter.
     */
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
