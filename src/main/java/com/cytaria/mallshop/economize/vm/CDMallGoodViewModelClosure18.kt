/*
 * Fetches the category list on the IO dispatcher and publishes the data of a Success result to the
 * view model's tbCategory LiveData.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CDMallGoodViewModelClosure18(private val viewModel: CDMallGoodViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) { viewModel.repository.getTbCategoryList() }
        // Assigning value requires the main thread, so invoke must run on a main-thread scope; any
        // other result leaves tbCategory unchanged.
        when (result) {
            is com.cytaria.mallshop.economize.bean.base.ResultData.Success ->
                (viewModel.tbCategory as MutableLiveData).value = result.data
            else -> {}
        }
    }
}
