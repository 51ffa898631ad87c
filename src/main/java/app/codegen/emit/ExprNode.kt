package app.codegen.emit

import kotlin.Function as u7675u7c72u7c3eu9f98u9f98u9f47u9f47u9c45_2

/**
 * The fields stay nullable with null defaults, so both may be unset here; invoke reads neither of
 * them.
 */
class ExprNode(@JvmField var slot: u7675u7c72u7c3eu9f98u9f98u9f47u9f47u9c45_2<*>? = null, @JvmField var children: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    /**
     * This always returns null without calling the emitter.
     */
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
