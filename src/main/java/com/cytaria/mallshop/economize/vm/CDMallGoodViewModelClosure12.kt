/*
 * Holds the paging arguments and, when invoked as a suspend lambda, fetches that category page
 * from the view model's repository on Dispatchers.IO. It then resumes on the caller's context and
 * assigns the result to jdCategoryGoodListData.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class CDMallGoodViewModelClosure12(
    private val viewModel: CDMallGoodViewModel,
    private val pageIndex: Int,
    private val pageSize: Int,
    private val goodCategoryType: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Load the page off the caller's dispatcher, then publish only a successful result
        val data = withContext(Dispatchers.IO) {
            viewModel.repository.getJDCategoryGoodList(
                pageIndex,
                pageSize,
                goodCategoryType
            )
        }
        // Results that are not ResultData.Success are ignored, so the list keeps its previous
        // value.
        if (data is ResultData.Success) {
            viewModel.jdCategoryGoodListData.value = data.data
        }
    }
}
