/*
 * Requests the turnChainPDD result for one goods id on the IO dispatcher and stores successful
 * data in the view model's LiveData.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * cd - 拼多多商品转链(商品详情使用)
 */
class CDGoodsDetailViewModelClosure15(
    private val model: CDGoodsDetailViewModel,
    private val goodid: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = withContext(Dispatchers.IO) {
            model.repository.turnChainPDD(
                goodid
            )
        }
        // Any non-success result is ignored, leaving the LiveData's previous value in place.
        if (data is ResultData.Success) {
            model.turnChainPddLiveData.value = data.data
        }
    }
}
