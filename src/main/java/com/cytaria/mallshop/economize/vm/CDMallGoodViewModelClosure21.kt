package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * 加载拼多多分类商品
 * @param pageIndex 当前页码
 * @param pageSize  当前页面大小
 * @param goodCategoryType  商品分类
 */
class CDMallGoodViewModelClosure21(
    private val model: CDMallGoodViewModel,
    private val pageIndex: Int,
    private val pageSize: Int,
    private val goodCategoryType: String
) : suspend (CoroutineScope) -> Unit {

    /**
     * Runs the repository call in the context returned by Dispatchers, then resumes in the caller's
     * context, since LiveData.value may only be set on the main thread.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            return@withContext model.repository.getPDDCategoryGoodList(pageIndex, pageSize, goodCategoryType)
        }
        // Only a Success result replaces the list; any other result keeps the previous
        // pddGoodLiveData value.
        if (result is ResultData.Success) {
            model.pddGoodLiveData.value = result.data
        }
    }
}
