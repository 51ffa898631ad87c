/*
 * Runs the repository's collectionGood request for one footprint bean on the IO dispatcher and,
 * when it succeeds, publishes the returned data to collectionGoodLiveData.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.FootprintReportRequest
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CDGoodsDetailViewModelClosure12(
    private val model: CDGoodsDetailViewModel,
    private val bean: FootprintReportRequest
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            model.repository.collectionGood(bean)
        }
        // Any other result leaves the LiveData holding its previous value.
        if (result is ResultData.Success) {
            model.collectionGoodLiveData.value = result.data
        }
    }
}
