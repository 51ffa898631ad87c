/*
 * Runs as a suspend function of a CoroutineScope: it fetches one page of KL category goods on the
 * IO dispatcher and stores it in categoryGoodsLiveData.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Load a page of KL category goods and publish the data on success.
 */
class CDMallGoodViewModelClosure3(
    val model: CDMallGoodViewModel,
    val pageIndex: Int,
    val pageSize: Int,
    val goodCategoryType: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = withContext(Dispatchers.IO) {
            model.repository.getKLCategoryGoodList(pageIndex, pageSize, goodCategoryType)
        }
        // Results other than Success are ignored, so the LiveData keeps its previous value.
        if (response is ResultData.Success) {
            model.categoryGoodsLiveData.value = response.data
        }
    }
}
