/*
 * Fetches one page of the view model's category goods from its repository on the IO dispatcher,
 * then publishes the data to goodListLiveData once withContext resumes on the caller's context.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 加载WPH分类商品列表，成功时更新商品列表LiveData */
class CDMallGoodViewModelClosure10(
    private val viewModel: CDMallGoodViewModel,
    private val pageIndex: Int,
    private val pageSize: Int,
    private val goodCategoryType: String,
    private val sourceType: Int,
    private val channelType: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            viewModel.repository.getWPHCategoryGoodList(pageIndex, pageSize, goodCategoryType, sourceType, channelType)
        }
        when (result) {
            is ResultData.Success -> {
                // Assigning value directly is only valid on the main thread, so invoke must run
                // from a main-thread coroutine.
                viewModel.goodListLiveData.value = result.data
            }
            else -> {}
        }
    }
}
