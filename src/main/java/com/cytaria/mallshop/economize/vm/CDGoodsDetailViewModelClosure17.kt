/*
 * Serves as a suspend function object the view model can launch, carrying the page index and
 * category id through to the repository call.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fetches similar recommendations off the main thread and publishes them only on success.
class CDGoodsDetailViewModelClosure17(
    private val model: CDGoodsDetailViewModel,
    private val pageIndex: Int,
    private val categoryId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            model.repository.kLSimilarRecommend(pageIndex, categoryId)
        }
        if (result is ResultData.Success) {
            // setValue requires the main thread, and withContext resumes on the caller's
            // dispatcher, so this must be launched from Main.
            model.similarRecommendLiveData.value = result.data
        }
    }
}
