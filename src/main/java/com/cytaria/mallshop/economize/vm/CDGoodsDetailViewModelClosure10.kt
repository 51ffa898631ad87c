/*
 * Wraps a coroutine body as an object: invoke asks the model's repository for the JD conversion on
 * the IO dispatcher, then stores only a Success payload in turnChainJdResult, so any other result
 * leaves it unchanged.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.TurnChainJdRequest
import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Requests the JD chain conversion off the main thread and publishes a successful result.
 */
class CDGoodsDetailViewModelClosure10(
    private val model: CDGoodsDetailViewModel,
    private val bean: TurnChainJdRequest
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (val data = withContext(Dispatchers.IO) {
            model.repository.turnChainJd(bean)
        } ) {
            is ResultData.Success -> {
                // Runs after withContext returns, so on the caller's context rather than IO.
                model.turnChainJdResult.value = data.data
            }
            else -> {}
        }
    }
}
