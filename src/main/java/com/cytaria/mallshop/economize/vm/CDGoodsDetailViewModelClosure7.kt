/*
 * Fetches the pageIndex page of similar recommendations for goodsId on the IO dispatcher and, on
 * success, publishes the payload through the view model's similarRecommendResult; other results
 * are dropped.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 相似推荐
 */
class CDGoodsDetailViewModelClosure7(
    val viewModel: CDGoodsDetailViewModel,
    val pageIndex: Int,
    val goodsId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // withContext resumes on the caller's dispatcher, so the value setter below, which
        // MutableLiveData requires on the main thread, runs outside the IO block.
        val data = withContext(Dispatchers.IO) {
            viewModel.repository.wPHSimilarRecommend(pageIndex, goodsId)
        }
        when (data) {
            is ResultData.Success -> {
                // 对外暴露的是只读 LiveData，这里转成可写类型后赋值
                @Suppress("UNCHECKED_CAST")
                (viewModel.similarRecommendResult as MutableLiveData<Any?>).value = data.data
            }
            else -> {

            }
        }
    }
}
