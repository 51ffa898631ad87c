package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Fetches the authorize URL off the main thread and publishes it only on success.
class CDGoodsDetailViewModelClosure16(
    private val model: CDGoodsDetailViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) { model.repository.tkAuthorizeUrl() }
        if (result is ResultData.Success) {
            // Runs after withContext returns to the caller's dispatcher, which must be the main
            // thread for a LiveData value set; failures leave the previous value unchanged.
            model.tkAuthorizeUrlLiveData.value = result.data
        }
    }
}
