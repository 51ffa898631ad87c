package com.cytaria.mallshop.economize.vm2

// Suspend block that does no work and completes with Unit
class ReceiveCashListExceptionBlock : suspend (Any?) -> Unit {

    /**
     * The argument is ignored; null or any value completes immediately without suspending.
     */
    override suspend fun invoke(p1: Any?) {
    }
}
