/*
 * Wraps one call to model.repository.turnChainTB as a suspend function that takes a
 * CoroutineScope, runs the call on Dispatchers.IO and stores only a Success payload in
 * model.turnChainTbLiveData.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CDGoodsDetailViewModelClosure8(
    private val model: CDGoodsDetailViewModel,
    private val goodid: String?
) : suspend (CoroutineScope) -> Unit {

    // Fetches off the main thread and publishes only a successful result.
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) {
            // A null goodid is passed as an empty string, so the repository call is still made.
            model.repository.turnChainTB(goodid.orEmpty())
        }
        if (result is ResultData.Success) {
            model.turnChainTbLiveData.value = result.data
        }
    }
}
