package com.cytaria.mallshop.economize.vm

import kotlinx.coroutines.CoroutineScope

/**
 * Background part of the Alipay order request: asks the repository for the order.
 */
class CDConfirmOpenVipViewModelClosure2x1(
    val closure: CDConfirmOpenVipViewModelClosure2
) : suspend (CoroutineScope) -> Any? {

    /**
     * Returns the repository result untyped as Any?, so the caller must cast it before use.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        closure.model.repository.getVipAliPay(closure.request)
}
