package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.OrderNoRequest
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the member order details and publishes them when the call succeeds.
class CDConfirmOpenVipViewModelClosure3(
    val model: CDConfirmOpenVipViewModel,
    val request: OrderNoRequest
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The order lookup runs on the dispatcher from Dispatchers.IO, and withContext
        // suspends until it returns.
        val result = withContext(Dispatchers.IO) {
            model.repository.queryOrderNo(request)
        }
        // Only a ResultData.Success updates getMemberOrderDetail(); any other result leaves its
        // previous value in place.
        if (result is ResultData.Success) {
            model.getMemberOrderDetail().value = result.data
        }
    }
}
