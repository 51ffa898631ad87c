/*
 * Fetches the category list from the view model's repository on the IO dispatcher, then stores it
 * in the model's jdCategoryList.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取京东大分类
 */
class CDMallGoodViewModelClosure6(private val model: CDMallGoodViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            model.repository.getJDCategoryList()
        }
        // Only a Success result is stored; any other result leaves the earlier list unchanged.
        if (result is ResultData.Success) {
            model.jdCategoryList.value = result.data
        }
    }
}
