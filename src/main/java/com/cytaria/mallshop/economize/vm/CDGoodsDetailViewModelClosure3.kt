/*
 * Requests a token with the given headers on the IO dispatcher and publishes it to the view
 * model's token only on success.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CDGoodsDetailViewModelClosure3(
    private val viewModel: CDGoodsDetailViewModel,
    private val headers: Map<String, Any>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = withContext(Dispatchers.IO){ viewModel.repository.getToken(headers) }
        // Any non-Success result leaves token unchanged.
        if (data is ResultData.Success) {
            viewModel.token.value = data.data
        }
    }

}
