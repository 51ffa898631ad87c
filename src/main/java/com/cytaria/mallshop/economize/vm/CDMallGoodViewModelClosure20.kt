package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches one page of the tb0 buy goods off the main thread and publishes it on success.
 */
class CDMallGoodViewModelClosure20(
    private val viewModel: CDMallGoodViewModel,
    private val pageIndex: Int,
    private val pageSize: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resultData = withContext(Dispatchers.IO){
            // The page arguments are passed through exactly as given, with no range checks.
            viewModel.repository.getTb0BuyGoodList(pageIndex, pageSize)
        }
        if (resultData is ResultData.Success) {
            // Only success publishes; on failure the LiveData keeps its previous page, so
            // observers see no change.
            viewModel.tb0BuyGoodListLiveData.value = resultData.data
        }
    }
}
