package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.OrderPayRequest
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Requests the Alipay order info and publishes it when the call succeeds.
class CDConfirmOpenVipViewModelClosure2(
    val model: CDConfirmOpenVipViewModel,
    val request: OrderPayRequest
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The repository call runs in a separate closure on the dispatcher from
        // Dispatchers.IO; invoke resumes in the caller's context before touching the
        // LiveData.
        val result = withContext(Dispatchers.IO, CDConfirmOpenVipViewModelClosure2x1(this))
        // Any result other than ResultData.Success is dropped, so observers of getAliPayResult()
        // see no update on failure.
        if (result is ResultData.Success) {
            model.getAliPayResult().value = result.data
        }
    }
}
