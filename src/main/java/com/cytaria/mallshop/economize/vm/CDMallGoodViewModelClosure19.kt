/*
 * Fetches the mall page on the IO dispatcher and publishes the data of a Success result to the
 * view model's mallPage LiveData.
 */
package com.cytaria.mallshop.economize.vm

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CDMallGoodViewModelClosure19(private val viewModel: CDMallGoodViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) { viewModel.repository.getMallPage() }
        // Setting value must happen on the main thread, so the calling scope must resume there;
        // failures and other results keep the previous mallPage value.
        when (result) {
            is com.cytaria.mallshop.economize.bean.base.ResultData.Success ->
                (viewModel.mallPage as MutableLiveData).value = result.data
            else -> {}
        }
    }
}
