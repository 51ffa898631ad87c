/*
 * Loads goods detail through model.repository.getGoodDetail on Dispatchers.IO and stores a Success
 * payload in model.goodDetailLiveData; any other result leaves that LiveData as it was.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CDGoodsDetailViewModelClosure9(
    private val model: CDGoodsDetailViewModel,
    private val goodsId: String?,
    private val mallType: String?
) : suspend (CoroutineScope) -> Unit {

    // Fetches off the main thread and publishes only a successful result.
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            // The arguments go as mallType then goodsId, the reverse of the constructor order, and
            // each null becomes an empty string.
            model.repository.getGoodDetail(mallType.orEmpty(), goodsId.orEmpty())
        }
        if (result is ResultData.Success) {
            model.goodDetailLiveData.value = result.data
        }
    }
}
