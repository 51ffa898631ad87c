/*
 * Wraps a coroutine body as an object: invoke passes the page index and goodid to the repository
 * on the IO dispatcher, then stores only a Success payload in tbSimilarRecommendResult, so any
 * other result leaves it unchanged.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads one page of similar recommendations off the main thread and publishes a successful result.
 */
class CDGoodsDetailViewModelClosure11(
    private val model: CDGoodsDetailViewModel,
    private val pageIndex: Int,
    private val goodid: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (val data = withContext(Dispatchers.IO) {
            model.repository.tBSimilarRecommend(pageIndex, goodid)
        } ) {
            is ResultData.Success -> {
                // Executes back on the caller's context once withContext has returned.
                model.tbSimilarRecommendResult.value = data.data
            }
            else -> {}
        }
    }
}
