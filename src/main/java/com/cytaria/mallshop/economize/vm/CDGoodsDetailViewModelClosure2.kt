/*
 * Loads one page of similar-goods recommendations off the main thread and stores a successful
 * result in the view model's similarGoods.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CDGoodsDetailViewModelClosure2(
    private val viewModel: CDGoodsDetailViewModel,
    private val pageIndex: Int,
    private val similarGoodIdList: List<String>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // toLong throws NumberFormatException on any non-numeric id, before the request is made.
        val data = withContext(Dispatchers.IO) { viewModel.repository.jDSimilarRecommend(pageIndex, similarGoodIdList.map { it.toLong() }) }
        if (data is ResultData.Success) {
            viewModel.similarGoods.value = data.data
        }
    }

}
