/*
 * Loads one page of goods for a category from the view model's repository on the IO dispatcher,
 * then stores a successful result in goodListLiveData.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 加载Tb分类商品列表，成功时更新商品列表LiveData */
class CDMallGoodViewModelClosure11(
    private val viewModel: CDMallGoodViewModel,
    private val pageIndex: Int,
    private val pageSize: Int,
    private val goodCategoryType: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            viewModel.repository.getTbCategoryGoodList(pageIndex, pageSize, goodCategoryType)
        }
        // Any non-Success result leaves goodListLiveData unchanged, so observers keep the previous
        // list and get no failure signal.
        when (result) {
            is ResultData.Success -> {
                viewModel.goodListLiveData.value = result.data
            }
            else -> {}
        }
    }
}
