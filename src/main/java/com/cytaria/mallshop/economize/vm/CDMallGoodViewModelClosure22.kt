package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

/**
 * 加载 KL 分类列表
 */
class CDMallGoodViewModelClosure22(
    private val model: CDMallGoodViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The category lookup runs in the context from Dispatchers; the LiveData assignment below
        // runs after withContext returns.
        val result = withContext(Dispatchers.IO) {
            return@withContext model.repository.getKLCategoryList()
        }
        // Any non-Success result leaves klGoodLiveData unchanged.
        if (result is ResultData.Success) {
            model.klGoodLiveData.value = result.data
        }
    }
}
