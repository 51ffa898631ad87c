/*
 * Runs the repository's cancelCollection call for one request on the IO dispatcher, then writes a
 * successful payload into the view model's cancelCollectionResult.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.FootprintReportRequest
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 取消收藏
 */
class CDGoodsDetailViewModelClosure6(
    val viewModel: CDGoodsDetailViewModel,
    val bean: FootprintReportRequest
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = withContext(Dispatchers.IO) {
            viewModel.repository.cancelCollection(bean)
        }
        // Any result other than Success falls to the empty branch, so cancelCollectionResult keeps
        // its previous value.
        when (data) {
            is ResultData.Success -> {
                viewModel.cancelCollectionResult.value = data.data
            }
            else -> {

            }
        }
    }
}
