package app.codegen.emit

import kotlin.Function as u7675u7c72u7c3eu9f98u9f98u9f47u9f47u9c45_2

class FieldNode(@JvmField var fieldType: u7675u7c72u7c3eu9f98u9f98u9f47u9f47u9c45_2<*>? = null, @JvmField var fields: Array<Invoker<Any?>>? = null) : Invoker<Any?> {
    override suspend fun invoke(emitter: Emitter<Any?>): Any? = null
}
