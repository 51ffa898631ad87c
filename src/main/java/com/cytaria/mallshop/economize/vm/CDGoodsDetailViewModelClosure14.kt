/*
 * Loads one page of pDDSimilarRecommend results for a goods id on the IO dispatcher, then
 * publishes successful data to the view model's LiveData.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * cd - 拼多多商品-相似商品推荐
 */
class CDGoodsDetailViewModelClosure14(
    private val model: CDGoodsDetailViewModel,
    private val pageIndex: Int,
    private val goodid: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = withContext(Dispatchers.IO) {
            model.repository.pDDSimilarRecommend(
                pageIndex,
                goodid
            )
        }
        if (data is ResultData.Success) {
            // Setting value directly assumes this resumes on the main thread, since withContext
            // returns to the caller's dispatcher.
            model.pddSimilarRecommendLiveData.value = data.data
        }
    }
}
