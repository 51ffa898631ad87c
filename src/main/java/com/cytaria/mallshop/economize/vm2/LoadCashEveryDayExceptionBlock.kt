package com.cytaria.mallshop.economize.vm2

// Suspend block that does no work and completes with Unit
class LoadCashEveryDayExceptionBlock : suspend (Any?) -> Unit {

    /**
     * The argument is ignored, so any value, including null, is accepted without effect.
     */
    override suspend fun invoke(p1: Any?) {
    }
}
