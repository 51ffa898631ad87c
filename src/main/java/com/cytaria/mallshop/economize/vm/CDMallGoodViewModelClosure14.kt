/*
 * Fetches one page of hot search keywords from the model's repository on the IO dispatcher,
 * passing current, size and keyWorkType unchanged, then publishes the outcome through the model's
 * LiveData.
 */
package com.cytaria.mallshop.economize.vm

import com.cytaria.mallshop.economize.bean.base.ResultData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 商城搜索商品数据
 */
class CDMallGoodViewModelClosure14(
    private val model: CDMallGoodViewModel,
    private val current: Int,
    private val size: Int,
    private val keyWorkType: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val data = withContext(Dispatchers.IO) {
            model.repository.getMallSearchKeyWordHot(current, size, keyWorkType)
        }
        // This runs back on the caller's context after withContext returns. Success fills
        // searchKeyWordHotLiveData, againLogin forwards its flag, and any other result is ignored.
        when (data) {
            is ResultData.Success -> model.searchKeyWordHotLiveData.value = data.data
            is ResultData.againLogin -> model.againLoginLiveData.value = data.isAgainLogin
            else -> {}
        }
    }
}
