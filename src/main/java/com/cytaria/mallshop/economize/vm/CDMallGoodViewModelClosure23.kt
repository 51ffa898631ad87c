/*
 * Runs as a suspend function of a CoroutineScope: it fetches one page of ms goods for id on the IO
 * dispatcher, then publishes the outcome to the view model's LiveData.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Load a page of ms goods and publish success data or the again-login signal.
 */
class CDMallGoodViewModelClosure23(
    val model: CDMallGoodViewModel,
    val id: String,
    val pageIndex: Int,
    val pageSize: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only the fetch leaves the caller's dispatcher, because LiveData.value must be set on the
        // main thread.
        val response = withContext(Dispatchers.IO) {
            model.repository.msGoodsList(id, pageIndex, pageSize)
        }
        // Any result other than Success or againLogin changes nothing.
        when(response) {
            is ResultData.Success -> {
                model.goodsListLiveData.value = response.data
            }

            is ResultData.againLogin -> {
                model.againLoginLiveData.value = response.isAgainLogin
            }
            else -> {}
        }
    }
}
